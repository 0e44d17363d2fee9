/*
 * Runs a LoaderManager query against a content Uri and turns the rows into FileBean entries for
 * files that still exist on disk. loadFiles registers callbacks. Their onCreateLoader builds a
 * CursorLoader sorted by modification date, and their onLoadFinished reads each row's path, drops
 * blank or vanished paths, re-sorts newest first and hands the list to the caller's
 * FileListCallback. The activity supplies the LoaderManager, so results follow its lifecycle.
 */
package app.filebrowser;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentLoader {
    public FragmentActivity activity;
    /**
     * The constructor overwrites this value. It serves both as the loader id passed to initLoader
     * and as the media type given to createFileBean.
     */
    public int loaderId = 4;
    /**
     * Column order matters: index 3 supplies the sort column in onCreateLoader, while "_data" is
     * looked up by name when rows are read.
     */
    public String[] projection = {"_id", "_data", "title", "date_modified"};

    public interface FileListCallback {
        void onFilesLoaded(List<FileBean> list);
    }

    public DocumentLoader(FragmentActivity activity, int loaderId) {
        this.activity = activity;
        this.loaderId = loaderId;
    }

    public void loadFiles(final String queryStr, final FileListCallback callback, final String selection, final String[] selectionArgs) {
        // initLoader reuses an existing loader with this id instead of building a new one, so a
        // later call under the same id with a different query string or selection keeps the first
        // query.
        this.activity.getSupportLoaderManager().initLoader(this.loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                Loader<Cursor> loader;
                // A CursorLoader is built only when the id is 4; any other id yields null, so a
                // DocumentLoader constructed with another id runs no query.
                if (i == 4) {
                    FragmentActivity context = DocumentLoader.this.activity;
                    Uri uri = Uri.parse(queryStr);
                    String[] columns = DocumentLoader.this.projection;
                    // This evaluates to "date_modified DESC", which puts the newest rows first.
                    String sortOrder = columns[3] + " DESC";
                    loader = new CursorLoader(context, uri, columns, selection, selectionArgs, sortOrder);
                } else {
                    loader = null;

                }
                return loader;
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                try {
                    List<FileBean> fileBeans = new ArrayList<>();
                    // A null cursor ends without calling the callback. A cursor with zero rows
                    // falls through to the call below with an empty list.
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                int dataIndex = cursor.getColumnIndex("_data");
                                do {
                                    String data = cursor.getString(dataIndex);
                                    if (!TextUtils.isEmpty(data)) {
                                        File file = new File(data);
                                        // Rows whose file no longer exists are skipped, so the
                                        // list can be shorter than the cursor.
                                        if (file.exists()) {
                                            fileBeans.add(FileUtils.createFileBean(file, DocumentLoader.this.loaderId));
                                        }
                                    }
                                } while (cursor.moveToNext());
                                // This re-sorts by the minute-precision time string. Because
                                // Collections.sort is stable, rows modified within the same minute
                                // keep the cursor's relative order.
                                Collections.sort(fileBeans, new FileUtils.ModifiedTimeComparator());
                                callback.onFilesLoaded(fileBeans);
                                cursor.close();
                            }
                            return;
                        }
                        callback.onFilesLoaded(fileBeans);
                    }
                } catch (Exception e) {
                    // Any exception while reading rows is printed and swallowed, and the callback
                    // is then not called.
                    e.printStackTrace();
                }
            }
        });
    }
}
