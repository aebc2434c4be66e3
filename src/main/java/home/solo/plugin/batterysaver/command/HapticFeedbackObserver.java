package home.solo.plugin.batterysaver.command;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
 * A content observer that notifies the listener of changes to the state of the haptic feedback
 * settings.
 */
final class HapticFeedbackObserver extends ContentObserver {

    final HapticFeedbackCommand command;

    public HapticFeedbackObserver(HapticFeedbackCommand command, Handler handler) {
        super(handler);
        this.command = command;
    }

    public final void register() {
        Uri uri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
        // Each call registers this observer again, so calling setListener twice registers it
        // twice.
        command.resolver.registerContentObserver(uri, false, this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Reads feedbackListener, the field HapticFeedbackCommand.setListener fills.
        if (command.feedbackListener != null) {
            // Refreshes command.enabled; old and new state passed below are the same value.
            command.isEnabled();
            int state = command.enabled ? 1 : 0;
            command.feedbackListener.onStateChanged(command, state, state);
        }
    }
}
