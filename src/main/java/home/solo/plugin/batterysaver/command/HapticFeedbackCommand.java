/*
 * Turns the system haptic feedback setting on and off by writing 1 or 0 to Settings.System, and
 * reads it back the same way. The resolver and observer exist only when
 * FeatureFlags.hapticFeedbackSupported is set, so every method checks supported before touching
 * them. After setListener registers the HapticFeedbackObserver, changes to the setting reach
 * feedbackListener through that observer.
 */
package home.solo.plugin.batterysaver.command;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import home.solo.plugin.batterysaver.R;

/**
 * A class that enables or disables haptic feedback.
 */
public final class HapticFeedbackCommand extends ToggleCommand {

    ContentResolver resolver;
    StateListener feedbackListener;
    private HapticFeedbackObserver observer;

    public HapticFeedbackCommand(Context context) {
        super(context);

        supported = FeatureFlags.hapticFeedbackSupported;
        if (supported) {
            resolver = context.getContentResolver();
            // new Handler() binds to the Looper of the thread running the constructor, so observer
            // callbacks run on that thread.
            observer = new HapticFeedbackObserver(this, new Handler());
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (supported) {
            Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, enabled ? 1 : 0);
        }
    }

    @Override
    public final boolean isEnabled() {
        boolean result = false;
        if (supported) {
            int status = Settings.System.getInt(
                    resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            // The result is cached in the inherited enabled field, which HapticFeedbackObserver
            // reads right after calling this; a missing setting reads as 0, which means off.
            enabled = status == 1;
            result = enabled;
        }
        return result;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.mode_newmode_touchfbk_switch);
    }

    @Override
    public final void setListener(StateListener listener) {
        // The listener goes into feedbackListener, not the inherited listener field, so the base
        // listener stays null here.
        if (supported) {
            observer.register();
            feedbackListener = listener;
        }
    }

    @Override
    public final String toString() {
        return "HapticFeedbackCommand ";
    }
}
