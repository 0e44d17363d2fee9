/*
 * Turns a file or content Uri into a filesystem path when one can be found. A content Uri is
 * looked up with a single-column query, and only the first row is read. The cursor is closed on
 * every path out, including after an exception.
 */
package app.filebrowser;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class UriPathUtil {
    /**
     * A file Uri gives its path. A content Uri gives the provider's "_data" column when it has
     * one. Anything else, or a failed query, gives null.
     */
    public static String getPath(Activity activity, Uri uri) {
        // The constant comes first in each comparison, so a Uri with no scheme fails both checks
        // and gives null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                // A null cursor or an empty result falls through to the final null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    // getColumnIndex returns -1 when the provider left the column out of its
                    // result.
                    if (index != -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Providers that do not know the column may throw instead of leaving it out.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
