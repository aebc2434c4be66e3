package home.solo.plugin.batterysaver.command;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer that notifies the listener of changes to the state of the mobile data service.
 */
final class MobileDataObserver implements Observer {

    final MobileDataCommand command;

    MobileDataObserver(MobileDataCommand command) {
        this.command = command;
    }

    @Override
    public final void update(Observable observable, Object arg) {
        // Runs each time the ContentQueryMap reports a change to the mobile_data row.
        if (command.listener != null) {
            // Refreshes command.enabled; old and new state passed below are the same value.
            command.isEnabled();
            int state = command.enabled ? 1 : 0;
            command.listener.onStateChanged(command, state, state);
        }
    }

}
