/*
 * Treats ringing as on while the ring stream volume is above 0, and setEnabled sets that volume to
 * its maximum or to 0. After setListener, ringer mode and volume change broadcasts reach the
 * StateReceiver built in the constructor.
 */
package home.solo.plugin.batterysaver.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import home.solo.plugin.batterysaver.R;

/**
 * Ringtone toggle: the ring stream volume at its maximum or at 0.
 */
public final class RingtoneCommand extends ToggleCommand {
    private AudioManager audioManager;
    private BroadcastReceiver receiver;

    public RingtoneCommand(Context context) {
        super(context);
        supported = true;
        receiver = new StateReceiver(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Switching on always gives the maximum volume, not the level set before switching off.
        int volume = enabled ? audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) : 0;
        // Flags 0: the change is made without showing the volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
    }

    @Override
    public final boolean isEnabled() {
        enabled = audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0;
        return enabled;
    }

    @Override
    public final void setListener(StateListener listener) {
        this.listener = listener;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // The volume change action is given as a plain string, with no AudioManager constant.
        intentfilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, intentfilter);
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_newmode_ringtone_switch);
    }

    @Override
    public final String toString() {
        return "RingtoneCommand";
    }
}
