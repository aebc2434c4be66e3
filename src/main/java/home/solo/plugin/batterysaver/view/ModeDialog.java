/*
 * Shows the changemode_dialog layout as a CustomDialog-styled confirmation whose texts come from
 * the layout. button1 only dismisses; button3 dismisses and then calls onChanged on the Callback
 * from setListener, if one is set.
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

public final class ModeDialog extends Dialog implements View.OnClickListener {

  private Callback listener;

  private Context context;

  private TextView titleView;

  private Button okButton;

  private Button cancelButton;

  public ModeDialog(Context context) {
    super(context, R.style.CustomDialog);
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.changemode_dialog);
    titleView = (TextView) findViewById(R.id.title_default_text);
    cancelButton = (Button) findViewById(android.R.id.button1);
    okButton = (Button) findViewById(android.R.id.button3);
    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
  }

  /**
   * Can be set before or after the dialog is shown, because onClick reads this field at click
   * time.
   */
  public final void setListener(Callback listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case android.R.id.button1:
        dismiss();
        break;
      // The dialog is dismissed before the callback runs; without a listener, this button behaves
      // like button1.
      case android.R.id.button3:
        dismiss();
        if (listener != null) listener.onChanged();
        break;
      default:
        break;
    }
  }
}
