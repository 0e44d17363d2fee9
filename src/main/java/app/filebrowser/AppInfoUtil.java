/*
 * Reads the app's label and version name from the package manager, and empties its cache
 * directories. clearCache passes each cache directory to deleteContents. deleteContents hands
 * every direct child to FileUtil.deleteRecursively and leaves the directory itself in place.
 */
package app.filebrowser;

import android.content.Context;
import android.content.pm.PackageManager;

import app.dialog.FileUtil;

import java.io.File;

public class AppInfoUtil {
    /**
     * The application label from the manifest.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * versionName from the manifest, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 requests no extra package details; only versionName is read from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Empties the internal and the external cache folder. The folders themselves stay.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        // null when external storage is not available.
        deleteContents(context.getExternalCacheDir());
    }

    public static void deleteContents(File dir) {
        // Null is a no-op, which also covers a missing external cache.
        if (dir == null) {
            return;
        }
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each direct child is removed on its own, so an already empty folder does
                // nothing.
                FileUtil.deleteRecursively(child);
            }
        }
    }
}
