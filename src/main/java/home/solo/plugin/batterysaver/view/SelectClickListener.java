/*
 * Applies a dialog choice to a SelectLayout: the chosen position becomes its selectedIndex, and
 * the matching entry of items is shown in its valueView.
 */
package home.solo.plugin.batterysaver.view;

import android.content.DialogInterface;

final class SelectClickListener implements DialogInterface.OnClickListener {

  final SelectLayout layout;

  private final String[] items;

  SelectClickListener(SelectLayout layout, String[] items) {
    this.layout = layout;
    this.items = items;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    layout.selectedIndex = which;
    layout.valueView.setText(items[which]);
  }
  
}
