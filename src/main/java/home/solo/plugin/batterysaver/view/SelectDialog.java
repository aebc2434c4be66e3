/*
 * Shows a list of strings with one highlighted choice and reports that choice to a
 * DialogInterface.OnClickListener. onCreate builds the list around a SelectAdapter, which reads
 * items and selectedIndex from this dialog. Tapping a row selects it, reports its position and
 * closes the dialog; OK reports the current selectedIndex and closes; cancel only closes.
 */
package home.solo.plugin.batterysaver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import home.solo.plugin.batterysaver.R;

public final class SelectDialog extends Dialog implements View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener {

  private TextView titleView;

  private TextView messageView;

  private ListView listView;

  private Button cancelButton;

  private Button okButton;

  private DialogInterface.OnClickListener listener;

  /**
   * Read by SelectAdapter each time it builds a row; setItems resets it to 1.
   */
  int selectedIndex;

  String[] items;

  private String title;

  private SelectAdapter adapter;

  Context context;

  public SelectDialog(Context context) {
    super(context, R.style.CustomDialog);
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater layoutInflater = LayoutInflater.from(this.context);
    RelativeLayout content = (RelativeLayout) layoutInflater.inflate(R.layout.select_dialog, null);
    // Window feature requests must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(content);
    titleView = (TextView) content.findViewById(R.id.title_default_text);
    messageView = (TextView) content.findViewById(android.R.id.message);
    listView = (ListView) content.findViewById(android.R.id.list);
    cancelButton = (Button) content.findViewById(android.R.id.button1);
    okButton = (Button) content.findViewById(android.R.id.button3);
    adapter = new SelectAdapter(this);
    listView.setAdapter(adapter);
    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
    listView.setOnItemClickListener(this);
    // A null or empty title hides the title view instead of leaving an empty line.
    if (title == null || title.equals("")) {
      titleView.setVisibility(RelativeLayout.GONE);
    } else {
      titleView.setText(title);
    }
  }

  public final void setTitleText(String title) {
    this.title = title;
  }

  public final void setSelectedIndex(int index) {
    selectedIndex = index;
  }

  /**
   * Must run before show, since the adapter reads items for its count, and before
   * setSelectedIndex, which this call would otherwise overwrite with 1. The listener must be
   * non-null once a row or OK is used.
   */
  public final void setItems(String[] items, DialogInterface.OnClickListener l) {
    this.items = items;
    selectedIndex = 1;
    this.listener = l;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    selectedIndex = position;
    // The list is refreshed so the new row shows the selected dot; the listener then gets the
    // position before the dialog closes.
    adapter.notifyDataSetChanged();
    listener.onClick(this, selectedIndex);
    dismiss();
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case android.R.id.button1:
        this.dismiss();
        break;
      case android.R.id.button3:
        this.dismiss();
        this.listener.onClick(this, selectedIndex);
        break;
      default:
        break;
    }
  }

}
