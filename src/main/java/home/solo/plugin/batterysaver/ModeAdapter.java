/*
 * List adapter for the mode screen that reads the fragment's modes list directly, so its count and
 * rows follow that list's current contents. Rows are recycled through a ModeViewHolder stored as
 * the view tag, and each bind attaches fresh apply and delete listeners that carry the row's
 * position.
 */
package home.solo.plugin.batterysaver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


final class ModeAdapter extends BaseAdapter {

	ModeAdapter(BatteryModeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		return fragment.modes.size();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ModeViewHolder holder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.battery_mode_item, null);
			holder = new ModeViewHolder(this);
			holder.applyButton = convertView.findViewById(R.id.apply_mode);
			holder.modeIcon = (ImageView) convertView.findViewById(R.id.mode_icon);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_delete);
			holder.modeTitle = (TextView) convertView.findViewById(R.id.mode_type);
			holder.modeDesc = (TextView) convertView.findViewById(R.id.mode_type_desc);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ModeViewHolder) convertView.getTag();
		}
		holder.modeTitle.setText(fragment.modes.get(position).getName());
		// The last entry is the "add mode" item
		if(position == fragment.modes.size() - 1)
		{
			holder.modeIcon.setImageResource(R.drawable.mode_add);
		}
		else
		{
			if(fragment.modes.get(position).isSelected())
			{
				holder.modeIcon.setImageResource(R.drawable.dot_selected);
			}
			else
			{
				holder.modeIcon.setImageResource(R.drawable.dot_normal);
			}
		}
		// The first three modes and the "add mode" item cannot be deleted
		if(position >= fragment.modes.size() - 1 || position <= 2)
		{
			holder.deleteButton.setVisibility(View.GONE);
			holder.modeDesc.setVisibility(View.VISIBLE);
			holder.modeDesc.setText(fragment.modes.get(position).getDescription());
		}
		else 
		{
			holder.modeDesc.setVisibility(View.GONE);
			if(fragment.modes.get(position).isSelected())
			{
				holder.deleteButton.setVisibility(View.GONE);
			}
			else
			{
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new DeleteModeClickListener(this, position));
			}
		}
		// Listeners are set on every bind, not only at inflation, because a recycled row may now
		// stand at a different position and must not keep the old one.
		holder.applyButton.setOnClickListener(new ModeItemClickListener(this, position));
		return convertView;
	}

	@Override
	public final Object getItem(int position) {
		// Items and ids are just null and 0; the listeners here index fragment.modes directly
		// instead.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	final BatteryModeFragment fragment;
}
