/*
 * Static app-wide state: flags and the username stored in the private "common" SharedPreferences
 * file, two debounce timers for taps, and helpers that copy an asset or stream into a file. Each
 * save method commits synchronously, and each getter falls back to false or "" when nothing has
 * been saved. The debounce methods share class-level timestamps and are synchronized on the class.
 */
package app.filebrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppPrefs {
	/**
	 * Every getter and setter here reads or writes this one preferences file, so changing the name
	 * hides all values saved before.
	 */
	public static String prefsName = "common";

	public static void saveUsername(Context context, String username) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putString("username", username);
		// commit writes to disk before returning, so a following get in the same process sees the
		// new value.
		editor.commit();
	}

	public static void saveInfoFlag(Context context, boolean f) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("info", f);
		editor.commit();
	}

	public static void copyAssetToFile(String path, String name, Context mContext) {
		try {
			File fileDir = new File(path);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File file = new File(path, name);
			if (!file.exists()) {
				file.createNewFile();
			}
			// The asset is read by the same name as the target file, and the existing file is
			// overwritten in 7 KB chunks.
			InputStream inputStream = mContext.getResources().getAssets()
					.open(name);

			FileOutputStream fos = new FileOutputStream(path + File.separator
					+ name);
			int byteRead = 0;
			byte[] buffer = new byte[1024 * 7];
			while ((byteRead = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, byteRead);
			}
			fos.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyStreamToFile(String path, String name,
			FileInputStream fis, Context c) {
		try {
			File fileDir = new File(path);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File file = new File(path, name);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(path + File.separator
					+ name);
			int byteRead = 0;
			byte[] buffer = new byte[1024 * 7];
			// The stream is read to its end and closed here on success, so the caller must not
			// reuse it afterwards.
			while ((byteRead = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, byteRead);
			}
			fos.close();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static long lastClickTime;

	public static synchronized boolean isRapidClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Only a call that returns false moves the timestamp. With an accepted tap at 0 ms, a tap
		// at 600 ms returns true and a tap at 1100 ms returns false and becomes the new reference.
		// Since the timestamp starts at 0, the first call returns false.
		if (timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean getInfoFlag(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getBoolean("info", false);
	}

	public static void saveAgreeFlag(Context context, boolean a) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isAgress", a);
		editor.commit();
	}

	public static long lastDoubleClickTime;

	/**
	 * This works like isRapidClick with a 2000 ms window and its own timestamp, so the two checks
	 * do not affect each other.
	 */
	public static synchronized boolean isRapidDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastDoubleClickTime;
		if (timeD < 2000) {
			return true;
		}
		lastDoubleClickTime = time;
		return false;
	}

	public static boolean getAgreeFlag(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getBoolean("isAgress", false);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void saveLoginFlag(Context context, boolean f) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("login", f);
		editor.commit();
	}

	public static boolean getLoginFlag(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getBoolean("login", false);
	}

	/**
	 * This returns "" when no username has been saved, for example before the first login.
	 */
	public static String getUsername(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getString("username", "");
	}

}
