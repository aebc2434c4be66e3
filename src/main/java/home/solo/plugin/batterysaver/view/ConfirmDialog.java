/*
 * Shows a confirmation dialog in the CustomDialog style with a title and message given by the
 * caller. The cancel button (button1) only dismisses it; the OK button (button3) dismisses it and
 * then calls onChanged on the Callback set through setListener, if there is one.
 */
package home.solo.plugin.batterysaver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.callback.Callback;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

  private Callback listener;

  private String title;

  private String message;

  private TextView titleView;

  private TextView messageView;

  private Button okButton;

  private Button cancelButton;

  /**
   * Title and message are only stored here and applied in onCreate; a null one leaves the layout's
   * own text.
   */
  public ConfirmDialog(Context context, String title, String message) {
    super(context, R.style.CustomDialog);
    this.title = title;
    this.message = message;
  }

  public final void setListener(Callback listener) {
    this.listener = listener;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_dialog);
    titleView = (TextView) findViewById(R.id.title_default_text);
    messageView = (TextView) findViewById(R.id.message);
    cancelButton = (Button) findViewById(android.R.id.button1);
    okButton = (Button) findViewById(android.R.id.button3);

    if (title != null) titleView.setText(title);
    if (message != null) messageView.setText(message);

    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case android.R.id.button1:
        dismiss();
        break;
      // The dialog is dismissed before the callback runs, so onChanged fires while it is already
      // closing; with no listener set, OK acts like cancel.
      case android.R.id.button3:
        dismiss();
        if (listener != null) listener.onChanged();
        break;
      default:
        break;
    }
  }
}
