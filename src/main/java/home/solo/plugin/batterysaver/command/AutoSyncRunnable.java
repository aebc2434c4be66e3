/*
 * Runs on the owning command's handler thread. When a listener is set, it re-reads master sync
 * through isEnabled and reports the result as 1 or 0 in both state arguments.
 */
package home.solo.plugin.batterysaver.command;

final class AutoSyncRunnable
    implements Runnable
{

    final AutoSyncStatusObserver observer;
    AutoSyncRunnable(AutoSyncStatusObserver autosyncstatusobserver)
    {
        observer = autosyncstatusobserver;
    }

    @Override
    public final void run()
    {
        if(observer.owner.listener != null)
        {
            observer.owner.isEnabled();
            int state = observer.owner.enabled ? 1 : 0;
            observer.owner.listener.onStateChanged(observer.owner, state, state);
        }
    }
}
