/*
 * Receives sync status changes, ignores the change mask, and posts an AutoSyncRunnable to the
 * owning command's handler so the listener is notified on that thread.
 */
package home.solo.plugin.batterysaver.command;

import android.content.SyncStatusObserver;

final class AutoSyncStatusObserver
    implements SyncStatusObserver
{

    final  AutoSyncCommand owner;

    AutoSyncStatusObserver(AutoSyncCommand autosynccommand)
    {
        owner = autosynccommand;
    }

    @Override
    public final void onStatusChanged(int i)
    {
        owner.handler.post(new AutoSyncRunnable(this));
    }
}
