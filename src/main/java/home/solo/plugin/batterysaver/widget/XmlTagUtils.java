package home.solo.plugin.batterysaver.widget;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlTagUtils {
    /** Position the XML pull parser at the desired start tag. */
    public static final void expectStartTag(XmlPullParser xpp, String desiredTag)
            throws IOException, XmlPullParserException {
        int type;

        // Skips text, comments and end tags until the first start tag or the end of the document.
        while ((type = xpp.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // ignore
        }

        // Reaching the end of the document without a start tag is an error here, unlike
        // skipToStartTag.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // Only the first start tag is compared; a mismatch throws instead of searching further.
        if (!xpp.getName().equals(desiredTag)) {
            throw new XmlPullParserException("Unexpected start tag: found "
                    + xpp.getName() + ", expected " + desiredTag);
        }
    }

    /** Position the XML pull parser at the next start tag, or end of document. */
    public static final void skipToStartTag(XmlPullParser xpp)
            throws IOException, XmlPullParserException {
        int type;
        // Returns quietly at END_DOCUMENT, so callers must check the event type to tell the two
        // stops apart.
        while ((type = xpp.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // ignore
        }
    }
}
