// Stand-in for the device's media store (the provider behind content://media/...), which the
// loaders query and which the host (Robolectric) does not have. Registered for authority "media".
// Each query indexes the files under external storage again into an in-memory SQLite table and
// answers with the caller's projection, selection, selection args and sort order; the images,
// video and audio URIs see only rows of their own media type.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, media_type INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " duration INTEGER, size INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db.beginTransaction();
        try {
            db.delete("files", null, null);
            index(Environment.getExternalStorageDirectory());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // content://media/external/images/media, .../video/media, .../audio/media, .../file
        List<String> segments = uri.getPathSegments();
        int type = segments.contains("images") ? FileColumns.MEDIA_TYPE_IMAGE
                : segments.contains("video") ? FileColumns.MEDIA_TYPE_VIDEO
                : segments.contains("audio") ? FileColumns.MEDIA_TYPE_AUDIO : FileColumns.MEDIA_TYPE_NONE;
        String where = selection;
        String[] args = selectionArgs;
        if (type != FileColumns.MEDIA_TYPE_NONE) {
            where = "media_type=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = String.valueOf(type);
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
        }
        return db.query("files", projection, where, args, null, null, sortOrder);
    }

    private void index(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                index(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            int type = mime == null ? FileColumns.MEDIA_TYPE_NONE
                    : mime.startsWith("image/") ? FileColumns.MEDIA_TYPE_IMAGE
                    : mime.startsWith("video/") ? FileColumns.MEDIA_TYPE_VIDEO
                    : mime.startsWith("audio/") ? FileColumns.MEDIA_TYPE_AUDIO : FileColumns.MEDIA_TYPE_NONE;
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", dot < 0 ? name : name.substring(0, dot));
            values.put("mime_type", mime);
            values.put("media_type", type);
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            if (type == FileColumns.MEDIA_TYPE_VIDEO || type == FileColumns.MEDIA_TYPE_AUDIO) {
                values.put("duration", duration(file));
            }
            values.put("size", file.length());
            db.insert("files", null, values);
        }
    }

    /** Milliseconds, 0 when the file gives none. */
    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms != null ? Long.parseLong(ms) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // No caller asks; the real store's types are not rebuilt.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }
}
