/*
 * Static helpers for a file browser: dp-to-pixel conversion, resolving content Uris to file paths,
 * and renaming, moving, deleting and sharing files on local storage. Deletion goes through
 * deleteRecursively, which sends files to deleteSingleFile and folders to deleteDirectory;
 * deleteDirectory recurses through the children before removing the folder itself. Path lookup
 * tries UriPathUtil first and falls back to getPathFromProvider, which scans installed packages
 * for the FileProvider serving the Uri's authority. Most failures are printed and swallowed, so
 * callers see them only through return values or the state of the file system.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.filebrowser.MimeUtils;
import app.filebrowser.UriPathUtil;

import com.talvotia.master.Activity.MoveFileActivity;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FileUtil {
	/**
	 * This uses the system density and truncates, so 100 dip at density 2.75 gives 275 px and 10.9
	 * px would become 10.
	 */
	public static int dipToPx(float dip) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dip * density);
	}

	/**
	 * The +0.5f rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static String sdCardPath;
	static {
		// This runs once, when the class loads, so every helper sees the same storage root.
		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Resolves a content Uri served by an installed FileProvider to the path
	 * of its file, using reflection on the provider's path strategy.
	 * @return original Uri file path, or an empty string if it can't be resolved
	 */
	public static String getPathFromProvider(Context mContext, Uri uri) {
		try {
			List<PackageInfo> packInfos = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
			if (packInfos == null) {
				return "";
			}
			String providerClassName = FileProvider.class.getName();
			for (PackageInfo pack : packInfos) {
				ProviderInfo[] providers = pack.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						// A Uri without an authority throws here, and the outer catch turns that
						// into the empty-string result.
						if (uri.getAuthority().equals(provider.authority)) {
							if (provider.name.equalsIgnoreCase(providerClassName)) {
								try {
									// getPathStrategy and PathStrategy.getFileForUri are not
									// public, so they are reached by reflection and unlocked with
									// setAccessible.
									Method method = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
									method.setAccessible(true);
									Object paths = method.invoke(null, mContext, uri.getAuthority());
									if (paths != null) {
										Method methodRealPath = Class.forName(FileProvider.class.getName() + "$PathStrategy").getDeclaredMethod("getFileForUri", Uri.class);
										methodRealPath.setAccessible(true);
										Object filePath = methodRealPath.invoke(paths, uri);
										if (filePath instanceof File) {
											return ((File) filePath).getAbsolutePath();
										}
									}
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}
							// Only one provider per package can own an authority, so the inner
							// scan stops at the first match even when it is not a FileProvider;
							// the scan then moves on to the next package.
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The new name stays in the same parent folder. If the target does not exist yet, an empty
	 * file or folder of the same kind is created before renameTo; a name already taken is left
	 * alone and nothing is renamed. The rename result is ignored.
	 */
	public static void renameFile(String path, String newFileName) {
		File f = new File(path);
		// The new name is joined to the old parent folder, so for /a/b.txt renamed to c.txt the
		// target is /a/c.txt.
		String newPath = f.getParent() + File.separator + newFileName;
		File newFile = new File(newPath);
		if (!newFile.exists()) {
			if (f.isFile()) {
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				newFile.mkdirs();
			}
			f.renameTo(new File(newPath));
		}
	}

	public static void deleteSingleFile(File f) {
		if (f.exists() && f.isFile()) {
			f.delete();
		}
	}

	public static void deleteDirectory(File f) {
		if (null != f){
			if (f.exists()) {
				// listFiles returns null for a plain file or an unreadable folder; the recursion
				// is skipped then, but the delete below is still tried.
				File[] children = f.listFiles();
				if (children != null) {
					for (File file : children) {
						if (file.exists()) {
							if (file.isFile()) {
								deleteSingleFile(file);
							} else {
								deleteDirectory(file);
							}
						}
					}
				}
			}
			// Children go first because File.delete removes only empty folders.
			f.delete();
		}
	}

	public static void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				deleteSingleFile(file);
			} else {
				deleteDirectory(file);
			}
		}
	}

	public static void deleteFiles(List<FileBean> fs) {
		// Each entry is deleted by path on its own, so a missing entry is skipped and does not
		// stop the rest.
		for (int i = 0; i < fs.size(); i++) {
			File f = new File(fs.get(i).getPath());
			deleteRecursively(f);
		}

	}

	/**
	 * The item keeps its own name inside folder targetDir. An entry of that name already in
	 * targetDir is left alone and the item stays where it is.
	 */
	public static void moveFileInto(FileBean fileBean, File targetDir) {
		File source = new File(fileBean.getPath());
		String path = targetDir.getAbsolutePath() + File.separator + fileBean.getName();
		File target = new File(path);
		if (!target.exists()) {
			if (source.isFile()) {
				try {
					target.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				target.mkdirs();
			}
			source.renameTo(target);
		}
	}

	/**
	 * path is the full destination, not a folder to move into. The source is deleted only once
	 * it has been renamed there.
	 */
	public static void moveFile(File source, String path) {
		File target = new File(path);
		if (!target.exists()) {
			if (source.isFile()) {
				try {
					target.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				target.mkdirs();
			}
		}
		if (source.renameTo(target)) {
			source.delete();
		}
	}

	public static void openMoveFileActivity(List<FileBean> fs, Context c) {
		Intent i = new Intent(c, MoveFileActivity.class);
		Bundle b = new Bundle();
		// The cast requires fs to be a Serializable List such as ArrayList, otherwise it throws
		// ClassCastException.
		b.putSerializable("data", (Serializable) fs);
		i.putExtras(b);
		c.startActivity(i);
	}

	public static void shareFile(String s, Context c) {
		File f = new File(s);
		if (!f.exists()) {
			return;
		}
		if (f.isDirectory()) {
			Toast.makeText(c, "文件夹不能分享", Toast.LENGTH_LONG).show();
			return;
		} else {
			String m = MimeUtils.getMimeType(c, s);
			Uri u;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				u = FileProvider.getUriForFile(c, c.getPackageName()
						+ ".fileprovider", f);
			} else {
				u = Uri.fromFile(f);
			}
			if (u == null) {
				return;
			}
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType(m);
			// These flags let the receiving app open the content Uri without holding storage
			// permission itself.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, u);
			c.startActivity(Intent.createChooser(shareIntent, "分享文件"));
		}

	}

	public static String getFilePath(Context context, Uri uri) {
		if (uri == null) return null;

		String path = null;
		// The context must be an Activity, or the cast throws. When UriPathUtil finds nothing, the
		// provider lookup answers, so an unresolved Uri yields an empty string, not null.
		String temp = UriPathUtil.getPath((Activity) context, uri);
		if (temp != null) {
			path = temp;
		} else {
			temp = getPathFromProvider(context, uri);
			if (null != temp) {
				path = temp;
			}
		}
		return path;
	}

	/**
	 * The result keeps the dot: "a.txt" gives ".txt", a name without a dot gives "", and null or
	 * "" come back unchanged.
	 */
	public static String getExtension(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int i = filename.lastIndexOf('.');
			if ((i > -1) && (i < (filename.length()))) {
				return filename.substring(i, filename.length());
			}
			return "";
		}
		return filename;
	}

	/**
	 * Only the last extension is cut: "archive.tar.gz" becomes "archive.tar". Names without a dot,
	 * null and "" are returned as given.
	 */
	public static String removeExtension(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int i = filename.lastIndexOf('.');
			if ((i > -1) && (i < (filename.length()))) {
				return filename.substring(0, i);
			}
		}
		return filename;
	}
}
