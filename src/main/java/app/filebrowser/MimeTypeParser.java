/*
 * Builds a MimeRegistry from an XML resource listing type elements with extension, mimetype and
 * optional icon attributes. parse stores the XmlPullParser in a field, and parseMimeTypes creates
 * a fresh registry and walks the events, calling readTypeElement for each start tag named "type".
 * readTypeElement reads attributes at the parser's current position into that registry, so it only
 * works during that walk.
 */
package app.filebrowser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeParser {
    public MimeRegistry registry;
    public Resources resources;

    public XmlPullParser parser;
    public String packageName;

    /**
     * Icon names are resolved against the resources of packageName, which need not be the caller's
     * own package. An unknown package throws NameNotFoundException.
     */
    public MimeTypeParser(Context context, String packageName) throws PackageManager.NameNotFoundException {
        this.packageName = packageName;
        this.resources = context.getPackageManager().getResourcesForApplication(packageName);
    }

    public MimeRegistry parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
        this.parser = parser;
        return parseMimeTypes();
    }

    public final void readTypeElement() {
        String ext = this.parser.getAttributeValue(null, "extension");
        String mime = this.parser.getAttributeValue(null, "mimetype");
        String iconRes = this.parser.getAttributeValue(null, "icon");
        // An icon reference such as "@drawable/name" becomes "drawable/name", which getIdentifier
        // accepts with a null type. It returns 0 when no such resource exists, and the type is
        // then registered without an icon.
        if (iconRes != null) {
            // Drop the leading '@' of the resource reference
            int res = this.resources.getIdentifier(iconRes.substring(1), null, this.packageName);
            if (res > 0) {
                this.registry.registerWithIcon(ext, mime, res);
                return;
            }
        }
        this.registry.register(ext, mime);
    }

    public MimeRegistry parseMimeTypes() throws IOException, XmlPullParserException {
        this.registry = new MimeRegistry();
        for (int eventType = this.parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = this.parser.next()) {
            String tag = this.parser.getName();
            if (eventType != XmlPullParser.START_TAG) {
                if (eventType == XmlPullParser.END_TAG && tag.equals("MimeTypes")) {
                }
            } else if (!tag.equals("MimeTypes") && tag.equals("type")) {
                readTypeElement();
            }
        }
        return this.registry;
    }
}
