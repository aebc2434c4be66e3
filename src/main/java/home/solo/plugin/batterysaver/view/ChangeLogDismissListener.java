/*
 * When the changelog dialog is dismissed, forwards the event to the owning HtmlDialog's
 * dismissListener if one is set; otherwise it does nothing.
 */
package home.solo.plugin.batterysaver.view;

import android.content.DialogInterface;

final class ChangeLogDismissListener implements DialogInterface.OnDismissListener {

  final HtmlDialog dialog;

  ChangeLogDismissListener(HtmlDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (this.dialog.dismissListener != null) this.dialog.dismissListener.onDismiss(dialog);
  }
}
