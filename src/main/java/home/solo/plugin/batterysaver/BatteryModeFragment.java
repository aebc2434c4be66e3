/*
 * Lists battery modes: three built-in entries at 0 to 2, custom entries stored through ModePrefs
 * in numbered slots from 3, and a final add entry. The prefs keys ModeCount and CurrentMode hold
 * the slot count and the selected index. onCreateView seeds one custom mode on first use,
 * loadModes rebuilds the list on every resume, and removeMode shifts the stored slots down before
 * reloading.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import home.solo.plugin.batterysaver.mode.BaseMode;
import home.solo.plugin.batterysaver.mode.ModeController;
import home.solo.plugin.batterysaver.mode.ModeManager;
import home.solo.plugin.batterysaver.mode.ModePrefs;
import home.solo.plugin.batterysaver.view.ModeDialog;

import java.util.ArrayList;

public class BatteryModeFragment extends BaseFragment implements
        View.OnClickListener {
    private ListView listView;
    /**
     * Holds built-in modes, then custom modes, then the add entry as the last element; removeMode
     * relies on that last entry being the add item.
     */
    ArrayList<BaseMode> modes;
    ModeAdapter adapter;
    private ModeManager modeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadModes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.battery_mode,
                container, false);
        listView = ((ListView) view.findViewById(R.id.listview));
        modeManager = ModeManager.getInstance(getActivity(),
                ModeController.getInstance(getActivity()));

        // Seeding runs only while MyFirstMode in mode_prefs is false or absent.
        if (!getActivity()
                .getSharedPreferences("mode_prefs", Context.MODE_PRIVATE)
                .getBoolean("MyFirstMode", false)) {
            // Saves slot 3 as a custom mode built from the device's current brightness, wifi,
            // mobile data, volume, ringer and bluetooth state. It is then made current, and
            // ModeCount is set to 4 so that loadModes picks it up.
            new BaseMode(3, getString(R.string.mode_mymode),
                    getString(R.string.mode_mymode),
                    modeManager.getBrightnessLevel(), 11,
                    modeManager.isWifi(), modeManager.isMobileData(),
                    modeManager.isVolumeOn(), modeManager.isRingerSilent(),
                    modeManager.isBluetooth(), false, false, true, false)
                    .save(getActivity());

            SharedPreferences.Editor editor = ModePrefs.getEditor(getActivity());
            editor.putBoolean("MyFirstMode", true);
            editor.commit();
            ModePrefs.putIntPref(getActivity(), "CurrentMode", 3);
            ModePrefs.putIntPref(getActivity(), "ModeCount", 4);
        }

        return view;
    }

    private void loadModes() {
        if (this.modes == null)
            this.modes = new ArrayList<BaseMode>();
        else {
            this.modes.clear();
        }
        BaseMode longMode = new BaseMode(0,
                getString(R.string.mode_long),
                getString(R.string.mode_longest_desc), 10, 15, false, false,
                false, false, false, false, false, false, false);
        BaseMode generalMode = new BaseMode(1,
                getString(R.string.mode_general),
                getString(R.string.mode_general_desc), 10, 30, false, true,
                true, true, false, false, false, false, false);
        BaseMode sleepMode = new BaseMode(2,
                getString(R.string.mode_sleep),
                getString(R.string.mode_sleep_desc), 10, 10, false, false,
                true, true, false, false, false, false, false);

        this.modes.add(longMode);
        this.modes.add(generalMode);
        this.modes.add(sleepMode);

        // Custom slots run from 3 to ModeCount - 1. A slot without a saved name is skipped, so
        // list positions then no longer match slot numbers.
        int j = ModePrefs.getIntPref(getActivity(), "ModeCount", 3);

        if (j > 3) {
            for (int i = 3; i < j; i++) {
                if (ModePrefs.hasName(getActivity(), i)) {
                    BaseMode customMode = new BaseMode(getActivity(), i);
                    this.modes.add(customMode);
                }
            }
        }
        j = ModePrefs.getIntPref(getActivity(), "ModeCount", 3);

        // The add entry takes ModeCount as its id, which is the next free slot number.
        BaseMode addMode = new BaseMode(j,
                getString(R.string.add_mode),
                getString(R.string.add_mode_desc), 10, 15, true, false,
                false, false, false, true, false, false, true);
        this.modes.add(addMode);

        // CurrentMode defaults to 2 and is clamped into the list, so a stale value never indexes
        // past the end; for example, CurrentMode 9 with six entries selects index 5, the add
        // entry.
        j = ModePrefs.getIntPref(getActivity(), "CurrentMode", 2);
        j = Math.min(j, this.modes.size() - 1);
        j = Math.max(0, j);
        this.modes.get(j).setSelected(true);
        if (this.adapter == null)
            this.adapter = new ModeAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        ModeDialog modeDialog;
        // Each built-in mode view opens a ModeDialog with its own callback. The new-item view
        // starts CustomModeActivity with plain startActivity, so the return from it is handled by
        // the reload in onResume rather than by onActivityResult.
        switch (view.getId()) {
        case R.id.sleep_mode_view:
            modeDialog = new ModeDialog(getActivity());
            modeDialog.setListener(new SleepModeCallback(this));

            modeDialog.show();
            break;
        case R.id.general_mode_view:
            modeDialog = new ModeDialog(getActivity());
            modeDialog.setListener(new GeneralModeCallback(this));

            modeDialog.show();
            break;
        case R.id.long_mode_view:
            modeDialog = new ModeDialog(getActivity());
            modeDialog.setListener(new LongModeCallback(this));

            modeDialog.show();
            break;

        case R.id.mode_scrollview_new_item:

            startActivity(new Intent(getActivity(), CustomModeActivity.class));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 reloads the list.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
            case 0:
                loadModes();
                return;
            }
    }

    // Moves every saved custom mode after the removed one down by one slot, the current mark
    // with them, then drops the removed entry from the list.
    static void removeMode(BatteryModeFragment fragment, int position) {
        FragmentActivity activity = fragment.getActivity();
        // lastIndex is the size minus 2 because the final list entry is the add item. For example,
        // six entries with custom slots 3 and 4 give lastIndex 4, and removing position 3 copies
        // slot 4 into slot 3 and deletes slot 4.
        int lastIndex = fragment.modes.size() - 1 - 1;
        for (int i = position; i <= lastIndex; i++) {
            int next = i + 1;
            ModePrefs.saveName(activity, i, ModePrefs.getName(activity, next));
            ModePrefs.saveAutoSync(activity, i, ModePrefs.getAutoSync(activity, next));
            ModePrefs.saveRingtone(activity, i, ModePrefs.getRingtone(activity, next));
            ModePrefs.saveBrightness(activity, i, ModePrefs.getBrightness(activity, next));
            ModePrefs.saveMobileData(activity, i, ModePrefs.getMobileData(activity, next));
            ModePrefs.saveBluetooth(activity, i, ModePrefs.getBluetooth(activity, next));
            ModePrefs.saveScreenTimeout(activity, i, ModePrefs.getScreenTimeout(activity, next));
            ModePrefs.saveWifi(activity, i, ModePrefs.getWifi(activity, next));
            ModePrefs.saveVibrate(activity, i, ModePrefs.getVibrate(activity, next));
            ModePrefs.deleteMode(activity, next);
        }
        ModePrefs.deleteMode(activity, lastIndex);
        // A current mode above the removed one moves down with the shifted slots. If the removed
        // mode itself was current, the value stays at that position, which now holds whatever
        // moved into it.
        int current = ModePrefs.getIntPref(activity, "CurrentMode", 2);
        if (current > position)
            ModePrefs.putIntPref(activity, "CurrentMode", current - 1);
        fragment.modes.remove(position);
        // ModeCount becomes the remaining list size minus the add entry, so in the example above
        // five entries leave ModeCount at 4; loadModes then rebuilds the list from storage.
        ModePrefs.putIntPref(fragment.getActivity(), "ModeCount", fragment.modes.size() - 1);
        fragment.loadModes();
    }
}
