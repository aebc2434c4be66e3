/*
 * Builds an HTML changelog from the app's changelog XML resource and shows it in a WebView inside
 * an AlertDialog titled with the version name. show passes 0 to showChangelog to list every
 * release; a nonzero version code lists only the release with that code. buildChangelog walks the
 * parser to each release start tag and hands it to appendRelease, which renders the version, the
 * optional date and summary, and the change items.
 */
package home.solo.plugin.batterysaver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.WebView;

import home.solo.plugin.batterysaver.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HtmlDialog {

  /**
   * Set from this package or a subclass; called with the closed dialog, through
   * ChangeLogDismissListener, when the shown AlertDialog is dismissed.
   */
  protected DialogInterface.OnDismissListener dismissListener;
  
  /**
   * Inlined into a style element by buildChangelog, so setCss must be called before show to take
   * effect.
   */
  private String css = 
    "h1 { margin-left: 0px; font-size: 12pt; }" +
    "li { margin-left: 0px; font-size: 9pt; }" +
    "ul { padding-left: 30px; }" +
    ".summary { font-size: 9pt; color: #33B5E5; display: block; clear: left; }" +
    ".date { font-size: 9pt; color: #33B5E5;  display: block; }";
  
  private final Context context;

  public HtmlDialog(Context context) {
    this.context = context;
  }
  
  protected final Context getContext() {
    return this.context;
  }

  /**
   * If the package lookup fails, the error is logged and the initial empty value is returned.
   */
  private String getVersionName() {
    String version = "";

    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
      version = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("ChangeLogDialog", e.getMessage(), e);
    }

    return version;
  }
  
  /**
   * Input in month/day/year form is reformatted with this context's locale date format; anything
   * that fails to parse is returned unchanged.
   */
  private String formatDate(String dateStr) {
    SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
    String returnDateStr = dateStr;
    
    try {
      Date date = fmt.parse(dateStr);
      returnDateStr = DateFormat.getDateFormat(context).format(date);
    } catch (ParseException e) {
      // Return the default
    }
    
    return returnDateStr;
  }

  /**
   * Expects the parser on a release start tag and leaves it on that release's end tag, so the
   * next() call in buildChangelog moves past the release.
   */
  private void appendRelease(StringBuilder changelog, XmlPullParser xml) throws IOException,
      XmlPullParserException {
    
    changelog.append("<h1>Release: ")
            .append(xml.getAttributeValue(null, "version"))
            .append("</h1>");
    
    if (xml.getAttributeValue(null, "date") != null) {
      changelog.append("<span class='date'>")
              .append(formatDate(xml.getAttributeValue(null, "date")))
              .append("</span>");
    }
    
    if (xml.getAttributeValue(null, "summary") != null) {
      changelog.append("<span class='summary'>")
              .append(xml.getAttributeValue(null, "summary"))
              .append("</span>");
    }
    
    changelog.append("<ul>");

    // Reads until the end tag that closes the release
    for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_TAG
      || xml.getName().equals("change"); eventType = xml.next()) {
      // next() steps from a change start tag to its text, which becomes the list item; the loop
      // condition then skips over the change end tag that follows.
      if (eventType == XmlPullParser.START_TAG && xml.getName().equals("change")) {
        xml.next();
        changelog.append("<li>" + xml.getText() + "</li>");
      }
    }

    changelog.append("</ul>");
  }
  
  public final void setCss(String css) {
    this.css = css;
  }

  /**
   * Returns the full page, or an empty string when parsing fails or no release matched. With
   * initialVersion 0 every release is added; with 12, only the release whose versioncode is 12.
   * Each release needs a numeric versioncode, because parseInt throws otherwise and that exception
   * is not caught here.
   */
  private String buildChangelog(Resources res, int initialVersion) {
    boolean ran = false;
    StringBuilder changelog = new StringBuilder();
    changelog.append("<html>")
            .append("<head>")
            .append(String.format("<style type=\"text/css\">%s</style>", css))
            .append("</head>")
            .append("<body>");
    XmlResourceParser xml = res.getXml(R.xml.changelog);
    
    try {
      int eventType = xml.getEventType();

      while (eventType != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG && xml.getName().equals("release")) {
          int cVersion = Integer.parseInt(xml.getAttributeValue(null, "versioncode"));
          
          if (initialVersion == 0 || cVersion == initialVersion) {
            appendRelease(changelog, xml);
            ran = true;
          }
        }
        
        eventType = xml.next();
      }
    } catch (XmlPullParserException e) {
      Log.e("ChangeLogDialog", e.getMessage(), e);
      return "";
    } catch (IOException e) {
      Log.e("ChangeLogDialog", e.getMessage(), e);
      return "";
    } finally {
      // Runs on the normal path and on the early error returns, so the resource parser is closed
      // either way.
      xml.close();
    }
    
    changelog.append("</body></html>");
    
    if (!ran) {
      return "";
    }

    return changelog.toString();
  }

  public void show() {
    showChangelog(0);
  }

  /**
   * Works on this application's own resources; if they cannot be resolved, the method returns
   * without showing anything.
   */
  protected final void showChangelog(int initialVersion) {
    String packageName = context.getPackageName();
    Resources res;
    
    try {
      res = context.getPackageManager().getResourcesForApplication(packageName);
    } catch (PackageManager.NameNotFoundException e1) {
      return;
    }
    
    String title = String.format("%s %s", res.getString(R.string.title_changelog), getVersionName());
    String changelog = buildChangelog(res, initialVersion);
    String button = res.getString(R.string.changelog_close);
    
    if (changelog.length() == 0 || context == null) return;
    WebView wv = new WebView(context);
    wv.loadDataWithBaseURL(null, changelog, "text/html", "utf-8", null);
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    try {
      AlertDialog.Builder builder;
      // Both branches use the themed two-argument Builder constructor; a NoSuchMethodError from it
      // is caught below, and then no dialog is shown.
      if (sdkVersion > android.os.Build.VERSION_CODES.HONEYCOMB) {
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
      } else {
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
      }
      // The button and cancelling both dismiss; the dismiss listener is set on the created dialog,
      // so dismissListener hears either way of closing.
      builder.setTitle(title)
          .setView(wv)
          .setPositiveButton(button, new ChangeLogPositiveListener(this))
          .setOnCancelListener(new ChangeLogCancelListener(this));
      AlertDialog d = builder.create();
      d.setOnDismissListener(new ChangeLogDismissListener(this));
      d.show();
    } catch (NoSuchMethodError e) {}
  }
}
