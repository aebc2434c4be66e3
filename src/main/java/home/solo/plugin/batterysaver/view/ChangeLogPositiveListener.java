/*
 * Handles the changelog dialog's positive button by dismissing the dialog it was clicked in,
 * whatever button index arrives.
 */
package home.solo.plugin.batterysaver.view;

import android.content.DialogInterface;

final class ChangeLogPositiveListener implements DialogInterface.OnClickListener {

  final HtmlDialog dialog;

  ChangeLogPositiveListener(HtmlDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogintf, int which) {
    dialogintf.dismiss();
  }
  
}
