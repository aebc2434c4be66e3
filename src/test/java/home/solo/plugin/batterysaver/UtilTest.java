/*
 * Tests two helpers directly, without an activity. The compress test builds a text of at least
 * 20000 characters from a fixed random seed, so the input is the same on every run. It compresses
 * that text, inflates the bytes back with java.util.zip.Inflater, checks that outputLength equals
 * the array length, and checks that empty or null input gives null. The XML test walks
 * string-backed parsers through expectStartTag and skipToStartTag, checking the tags they land on
 * and the cases where expectStartTag throws.
 */
package home.solo.plugin.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Xml;

import app.codec.StringCompressor;
import home.solo.plugin.batterysaver.widget.XmlTagUtils;

import java.io.StringReader;
import java.util.Random;
import java.util.zip.Inflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers: StringCompressor's deflated output and XmlTagUtils' start-tag search.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void compressInflatesBackAndGivesNullForEmpty() throws Exception {
		// The non-ASCII character and the newline test the UTF-8 round trip.
		StringBuilder text = new StringBuilder("Akku \u00fcber 50 %\n");
		Random random = new Random(7);
		while (text.length() < 20000) {
			text.append((char) ('!' + random.nextInt(90)));
		}
		byte[] packed = StringCompressor.compress(text.toString(), "UTF-8");
		assertEquals(packed.length, StringCompressor.outputLength);
		Inflater inflater = new Inflater();
		inflater.setInput(packed);
		// 40000 bytes is ample room, since the only multibyte character adds a single byte to
		// about 20000.
		byte[] out = new byte[40000];
		int length = inflater.inflate(out);
		assertEquals(text.toString(), new String(out, 0, length, "UTF-8"));
		assertNull(StringCompressor.compress("", "UTF-8"));
		assertNull(StringCompressor.compress(null, "UTF-8"));
	}

	@Test
	public void xmlTagUtilsFindsAndRefusesStartTags() throws Exception {
		// The declaration and the comment come before the first tag, and expectStartTag accepts
		// changelog past them.
		XmlPullParser xml = parser("<?xml version=\"1.0\"?><!-- notes --><changelog>\n <release/></changelog>");
		XmlTagUtils.expectStartTag(xml, "changelog");
		XmlTagUtils.skipToStartTag(xml);
		assertEquals("release", xml.getName());
		// No start tag follows release, so skipping runs on to END_DOCUMENT.
		XmlTagUtils.skipToStartTag(xml);
		assertEquals(XmlPullParser.END_DOCUMENT, xml.getEventType());
		refuses(parser("<release/>"), "changelog");
		XmlPullParser done = parser("<changelog/>");
		// Once the only element has been skipped past, expectStartTag refuses even the right name.
		XmlTagUtils.skipToStartTag(done);
		refuses(done, "changelog");
	}

	private static XmlPullParser parser(String text) throws XmlPullParserException {
		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(new StringReader(text));
		return xml;
	}

	/**
	 * Passes only when expectStartTag throws XmlPullParserException; any other exception escapes
	 * and fails the test.
	 */
	private static void refuses(XmlPullParser xml, String tag) throws Exception {
		try {
			XmlTagUtils.expectStartTag(xml, tag);
			fail("accepted " + tag);
		} catch (XmlPullParserException expected) {
		}
	}
}
