package app.filebrowser;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeRegistry {
    public Map<String, String> extensionMimeTypes = new HashMap<>();
    public Map<String, Integer> mimeIcons = new HashMap<>();

    /**
     * The argument passes through MimeUtils.getExtension, so "a.txt" and ".txt" both reduce to
     * ".txt". The dot is stripped for MimeTypeMap but kept for the fallback lookup.
     */
    public String getMimeType(String extension) {
        String ext = MimeUtils.getExtension(extension);
        if (ext.length() > 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
            if (mime != null) {
                return mime;
            }
        }
        // The lookup lower-cases the key but register stores keys as given, so only extensions
        // registered in lower case can match here.
        String mime = this.extensionMimeTypes.get(ext.toLowerCase());
        return mime == null ? "*/*" : mime;
    }

    public void register(String extension, String mimeType) {
        this.extensionMimeTypes.put(extension, mimeType.toLowerCase());
    }

    public void registerWithIcon(String extension, String mimeType, int iconResID) {
        register(extension, mimeType);
        this.mimeIcons.put(mimeType, iconResID);
    }
}
