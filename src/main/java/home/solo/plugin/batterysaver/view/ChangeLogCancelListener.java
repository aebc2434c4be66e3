/*
 * Dismisses the dialog passed to onCancel, so cancelling the changelog dialog closes it the same
 * way its button does.
 */
package home.solo.plugin.batterysaver.view;

import android.content.DialogInterface;

final class ChangeLogCancelListener implements DialogInterface.OnCancelListener {

  final HtmlDialog dialog;

  ChangeLogCancelListener(HtmlDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    dialog.dismiss();
  }
  
}
