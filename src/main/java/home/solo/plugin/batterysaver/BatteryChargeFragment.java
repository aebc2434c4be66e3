/*
 * Shows battery level and time on the charge screen. The views are kept in static fields so that
 * the static updateStatus can write to them without a fragment instance, and each write is
 * null-guarded because those fields stay null until onCreateView has run. updateStatus picks the
 * charge time or the remaining time by status, posts a message to the shared handler, then fills
 * the texts, the wheel and the status icon. playLayoutAnimation spins the wheel and slides in the
 * bottom layout when the layout_animation preference allows it.
 */
package home.solo.plugin.batterysaver;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.solo.plugin.batterysaver.battery.BatteryEvent;
import home.solo.plugin.batterysaver.battery.PrefsUtil;
import home.solo.plugin.batterysaver.view.ChargeView;


public class BatteryChargeFragment extends BaseFragment
        implements
            View.OnClickListener
{

    private static ImageView chargeStatusIcon;
    private static TextView hourText;
    private static TextView minuteText;
    private static TextView percentText;
    private static TextView remainTitleText;
    private LinearLayout bottomLayout;
    private static ChargeView chargeView;
    private Animation layoutAnimation;
    private static int batteryLevel;
    /**
     * One handler shared by all instances; updateStatus sends it what 1 while charging and what 2
     * otherwise.
     */
    private static Handler handler = new MessageHandler();
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.battery_charge,
                container, false);
        context = getActivity();

        // Starts the remaining-time work at once on a thread of its own, which ends after it,
        // before the view fields below are assigned.
        new Thread(new RemainingTimeTask(this)).start();
        chargeView = (ChargeView)view.findViewById(R.id.battery_status_wheel);
        percentText = ((TextView)view.findViewById(R.id.percent));
        hourText = ((TextView)view.findViewById(R.id.hour));
        remainTitleText = ((TextView)view.findViewById(R.id.remain_title));
        minuteText = ((TextView)view.findViewById(R.id.minute));
        chargeStatusIcon = ((ImageView)view.findViewById(R.id.charge_status));
        this.bottomLayout = ((LinearLayout)view.findViewById(R.id.bottom_layout));
        return view;
    }

    public static void updateStatus(BatteryEvent event)
    {
        // Status values 101 and 102 count as charging, along with the platform charging status.
        boolean charging = (event.status == BatteryManager.BATTERY_STATUS_CHARGING)
                || (event.status == 101)
                || (event.status == 102);
        batteryLevel = event.level;
        // Times arrive in seconds; shown as minutes, capped below 100 hours
        int remainingMinutes = event.remainingTime / 60;
        // Caps at 5999 minutes so the display stays at 99 hours 59 minutes at most, e.g. 6000
        // becomes 99:59.
        if (remainingMinutes > 5999) {
            remainingMinutes = 5999;
        }

        // Charge time gets the same seconds-to-minutes conversion and cap; for example, 7500
        // seconds gives 125 minutes, shown as 2 hours 5 minutes.
        int chargeMinutes = event.chargeTime / 60;
        if (chargeMinutes > 5999) {
            chargeMinutes = 5999;
        }

        if (charging)
        {
            // While charging, the hours and minutes come from chargeTime and the title uses
            // nt_prefix_remaining; otherwise they come from remainingTime and the title uses
            // nt_prefix_available.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

            updateTimeDisplay(batteryLevel, chargeMinutes / 60, chargeMinutes % 60);
            if (remainTitleText != null)
            remainTitleText.setText(R.string.nt_prefix_remaining);
        }
        else
        {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);

            updateTimeDisplay(batteryLevel, remainingMinutes / 60, remainingMinutes % 60);
            if (remainTitleText != null)
            remainTitleText.setText(R.string.nt_prefix_available);
        }
        // The icon follows the raw status. While charging, a level below 80 shows fast, 80 to 94
        // shows continuous, and 95 or more shows trickle, so a level of 85 gives continuous.
        // Status 102 also shows trickle, and 101 or any other unlisted status leaves the icon
        // unchanged.
        if (chargeStatusIcon != null)
        switch (event.status)
        {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                if (batteryLevel < 80)
                chargeStatusIcon.setImageResource(R.drawable.charge_state_fast);
                else if (batteryLevel < 95)
                chargeStatusIcon.setImageResource(R.drawable.charge_state_continuous);
                else
                chargeStatusIcon.setImageResource(R.drawable.charge_state_trickle);
                break;

            case BatteryManager.BATTERY_STATUS_FULL:
                chargeStatusIcon.setImageResource(R.drawable.charge_state_full);
                break;

            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                chargeStatusIcon.setImageResource(R.drawable.charge_state_no_charge);
                break;

            case 102:
                chargeStatusIcon.setImageResource(R.drawable.charge_state_trickle);
                break;

        }

    }

    @Override
    public void onClick(View view)
    {
    }

    /**
     * Runs only while attached to an activity and when the layout_animation preference is true,
     * which is its default. The bottom_in animation is loaded once and reused on later calls.
     */
    public final void playLayoutAnimation()
    {
        if ((getActivity() != null)
                && (PrefsUtil.getBoolean(getActivity(), "layout_animation", true)))
        {
            if (chargeView != null)
                chargeView.startRotating();

            if (this.layoutAnimation == null)
                this.layoutAnimation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.bottom_in);
            if (this.bottomLayout != null)
                this.bottomLayout.startAnimation(this.layoutAnimation);
        }
    }

    /**
     * Writes the level to the percent text and the wheel's progress, and writes the split hours
     * and minutes. Does nothing until the hour and minute views have been found.
     */
    private static void updateTimeDisplay(int level, int hours,
            int minutes)
    {
        if ((hourText != null) && (minuteText != null))
        {
            percentText.setText(String.valueOf(level));
            hourText.setText(String.valueOf(hours));
            minuteText.setText(String.valueOf(minutes));
            chargeView.setProgress(level);
        }
    }
}
