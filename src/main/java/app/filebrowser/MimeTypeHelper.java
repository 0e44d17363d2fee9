/*
 * Guesses a MIME type in one of two ways: from a file name's extension using a fixed table of
 * spreadsheet and archive types, or by reading media container metadata through
 * MediaMetadataRetriever.
 */
package app.filebrowser;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class MimeTypeHelper {
    public static final String[][] extensionMimeTypes = {new String[]{".xls", "application/vnd.ms-excel"}, new String[]{".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"}, new String[]{".gtar", "application/x-gtar"}, new String[]{".gz", "application/x-gzip"}, new String[]{".jar", "application/java-archive"}, new String[]{".tar", "application/x-tar"}, new String[]{".tgz", "application/x-compressed"}, new String[]{".z", "application/x-compress"}, new String[]{".zip", "application/x-zip-compressed"}, new String[]{".7z", "application/zip"}, new String[]{".zipx", "application/x-zip-compressed"}, new String[]{"", "*/*"}};

    public static String getMimeType(String fileName) {
        String[] strings = fileName.split("/");
        String fname = strings[strings.length - 1];
        int dotIndex = fname.lastIndexOf(".");
        String mimeType = "*/*";
        if (dotIndex < 0) {
            return "*/*";
        }
        String end = fname.substring(dotIndex, fname.length()).toLowerCase();
        if (end == "") {
            return "*/*";
        }
        for (int i = 0; i < extensionMimeTypes.length; i++) {
            if (end.equals(extensionMimeTypes[i][0])) {
                mimeType = extensionMimeTypes[i][1];
            }
        }
        return mimeType;
    }

    public static String extractMimeType(String url) {
        String mineType = "*/*";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url != null) {
                retriever.setDataSource(url);
                mineType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (RuntimeException e) {
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
        return mineType;
    }
}
