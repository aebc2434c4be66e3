/*
 * Supplies SelectDialog's list with one single-choice row per entry of the dialog's items. items
 * and selectedIndex are read from the dialog each time a row is built, so calling
 * notifyDataSetChanged after a selection change redraws the marks.
 */
package home.solo.plugin.batterysaver.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import home.solo.plugin.batterysaver.R;

final class SelectAdapter extends BaseAdapter {

  final SelectDialog dialog;

  SelectAdapter(SelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final int getCount() {
    return this.dialog.items.length;
  }

  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    LayoutInflater layoutInflater = LayoutInflater.from(dialog.context);
    View content = layoutInflater.inflate(R.layout.select_dialog_singlechoice, null);
    CheckedTextView textView = (CheckedTextView) content.findViewById(android.R.id.text1);
    textView.setText(this.dialog.items[position]);
    textView.setSelected(this.dialog.selectedIndex == position);
    textView.setCheckMarkDrawable((position == this.dialog.selectedIndex) ? R.drawable.dot_selected : R.drawable.dot_normal);
    return content;
  }

}
