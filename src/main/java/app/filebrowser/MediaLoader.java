/*
 * Queries the MediaStore for images, videos or audio and groups the resulting files into
 * FileFolder entries by parent directory. The mediaType given to the constructor is both the
 * loader id and the switch that picks the content Uri and projection in onCreateLoader.
 * onLoadFinished walks the cursor, wraps each existing file with createFileBean, attaches video
 * durations, and files each bean under a folder from getOrCreateFolder. Folders are sorted by name
 * before the FolderListCallback receives them.
 */
package app.filebrowser;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.file.core.model.FileFolder;

import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MediaLoader {
    public FragmentActivity activity;
    /**
     * The constructor overwrites this value. 1, 2 and 3 select images, videos and audio, and 2
     * also turns on duration reading.
     */
    public int mediaType = 1;
    /**
     * "_data" sits at index 0 of every projection, so onLoadFinished can read the path through
     * imageProjection[0] for any media type.
     */
    public static final String[] imageProjection = {"_data", "_display_name", "date_added", "_id"};
    /**
     * Index 4 is read only when mediaType is 2.
     */
    public static final String[] videoProjection = {"_data", "_display_name", "date_added", "_id", "duration"};
    public static final String[] audioProjection = {"_data", "_display_name", "date_added", "_id"};

    public interface FolderListCallback {
        void onFoldersLoaded(List<FileFolder> list);
    }

    public MediaLoader(FragmentActivity activity, int mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    /**
     * A linear scan matches on the parent directory's name alone. Two directories with the same
     * name in different places therefore share one FileFolder, whose path is that of the first one
     * seen. A new folder is appended to folderList, which the caller owns.
     */
    public final FileFolder getOrCreateFolder(String filePath, List<FileFolder> folderList) {
        File parentFile = new File(filePath).getParentFile();
        Iterator<FileFolder> it = folderList.iterator();
        while (it.hasNext()) {
            FileFolder f = it.next();
            if (f.getName().equals(parentFile.getName())) {
                return f;
            }
        }
        FileFolder folder = new FileFolder();
        folder.setName(parentFile.getName());
        folder.setPath(parentFile.getAbsolutePath());
        folderList.add(folder);
        return folder;
    }

    public void loadMedia(final FolderListCallback callback) {
        this.activity.getSupportLoaderManager().initLoader(this.mediaType, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            // Loader id 1 = images, 2 = videos, 3 = audio
            @Override
            public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                Loader<Cursor> cursorLoader = null;
                Loader<Cursor> audioLoader = null;
                if (i == 1) {
                    // Images are limited to three JPEG/PNG MIME values and ordered by date_added,
                    // newest first.
                    cursorLoader = new CursorLoader(MediaLoader.this.activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaLoader.imageProjection, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaLoader.imageProjection[2] + " DESC");
                }
                if (i == 2) {
                    // Videos and audio are not filtered. They are ordered by path descending,
                    // since index 0 is "_data".
                    cursorLoader = new CursorLoader(MediaLoader.this.activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaLoader.videoProjection, null, null, MediaLoader.videoProjection[0] + " DESC");
                }
                if (i == 3) {
                    audioLoader = new CursorLoader(MediaLoader.this.activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaLoader.audioProjection, null, null, MediaLoader.audioProjection[0] + " DESC");
                }
                // Any id other than 1, 2 or 3 returns null, and no query runs.
                return i == 3 ? audioLoader : cursorLoader;
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                try {
                    List<FileFolder> folders = new ArrayList<>();
                    // A null cursor ends without calling the callback, while an empty one yields
                    // an empty folder list.
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaLoader.imageProjection[0]));
                                if (!TextUtils.isEmpty(imagePath)) {
                                    File file = new File(imagePath);
                                    if (file.exists()) {
                                        FileBean fileBean = FileUtils.createFileBean(file, MediaLoader.this.mediaType);
                                        if (MediaLoader.this.mediaType == 2) {
                                            // The duration column is read as a string and parsed
                                            // with Long.valueOf, with null becoming 0. A value
                                            // that fails to parse throws into the catch below,
                                            // which skips the callback for the whole load.
                                            String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaLoader.videoProjection[4]));
                                            fileBean.setDuration(duration != null ? Long.valueOf(duration) : 0L);
                                        }
                                        // Beans keep cursor order inside each folder; only the
                                        // folder list is sorted afterwards.
                                        MediaLoader.this.getOrCreateFolder(imagePath, folders).getFiles().add(fileBean);
                                    }
                                }
                            } while (cursor.moveToNext());
                            Collections.sort(folders, new FolderNameComparator());
                            callback.onFoldersLoaded(folders);
                            return;
                        }
                        callback.onFoldersLoaded(folders);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing column reported by getColumnIndexOrThrow,
                    // is printed, and the callback is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    public static class FolderNameComparator implements Comparator<FileFolder> {
        @Override
        public int compare(FileFolder f1, FileFolder f2) {
            // The comparison ignores case, so folders named "camera" and "Camera" compare equal
            // and keep their insertion order under the stable sort.
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    }
}
