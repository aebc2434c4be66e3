/*
 * Receives the MODEMODIFIED broadcast that ModeController.sendModeChanged sends. ModeManager
 * registers it with itself as the manager, and the "command" extra carries the changed command
 * index, or 13 for airplane.
 */
package home.solo.plugin.batterysaver.mode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ModeReceiver extends BroadcastReceiver
{

    final ModeManager manager;

    ModeReceiver(ModeManager modemanager)
    {
        super();
        this.manager = modemanager;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Matching the action string keeps other actions from running this branch.
        if (intent.getAction().equals("home.solo.plugin.batterysaver.MODEMODIFIED"))
        {
            intent.getIntExtra("command", -1);
            return;
        }

    }

}
