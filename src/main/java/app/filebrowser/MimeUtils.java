/*
 * Static entry points that look up a file name's MIME type by parsing the app's mimetypes XML
 * resource into a MimeRegistry.
 */
package app.filebrowser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.talvotia.master.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MimeUtils {
    /**
     * This flag is shared by all callers. Once a parse fails it stays true, and loadRegistry
     * returns null from then on without retrying.
     */
    public static boolean parseFailed = false;

    public static MimeRegistry getRegistry(Context context) {
        return loadRegistry(context);
    }

    /**
     * A null or empty name returns null. Otherwise the name is lower-cased and cut to its
     * extension here. MimeRegistry.getMimeType calls getExtension again, which leaves ".pdf" as
     * ".pdf".
     */
    public static String getMimeType(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String fileLower = fileName.toLowerCase();
        return getRegistry(context).getMimeType(getExtension(fileLower));
    }

    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dotIndex = fileName.lastIndexOf(".");
        // The extension includes its dot, and only the last dot counts: "archive.tar.gz" gives
        // ".gz", and a name without a dot gives "".
        return dotIndex >= 0 ? fileName.substring(dotIndex) : "";
    }

    /**
     * Every successful call parses the XML resource anew; no result is cached.
     */
    public static MimeRegistry loadRegistry(Context context) {
        if (!parseFailed) {
            try {
                MimeTypeParser parser = new MimeTypeParser(context, context.getPackageName());
                XmlResourceParser xmlParser = context.getResources().getXml(R.xml.mimetypes);
                return parser.parse(xmlParser);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseFailed = true;
            return null;
        }
        return null;
    }
}
