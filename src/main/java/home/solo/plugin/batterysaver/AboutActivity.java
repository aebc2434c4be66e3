/*
 * Shows the about screen. onCreate inflates the layout, sets the title, writes the app name
 * followed by AppUtils.getVersionName into the name view, and shows the back button with an
 * AboutCloseListener built on this activity; onPause and onResume only call the superclass.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import home.solo.plugin.batterysaver.widget.AppUtils;

public class AboutActivity extends Activity
{
  private View backButton;
  private TextView nameText;
  private TextView titleText;

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_layout);
    this.titleText = ((TextView)findViewById(R.id.custom_title_txt));
    this.backButton = findViewById(R.id.title_back);
    this.nameText = ((TextView)findViewById(R.id.about_name));
    this.backButton.setVisibility(View.VISIBLE);
    this.titleText.setText(R.string.about_us);
    // The version string is appended right after the name, with no separator added here.
    this.nameText.setText(getString(R.string.app_name) + AppUtils.getVersionName(this));
    this.backButton.setOnClickListener(new AboutCloseListener(this));
  }

}
