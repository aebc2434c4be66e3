package home.solo.plugin.batterysaver.command;

/**
 * Runs on the owner's handler and reports the refreshed sync state as 0 or 1.
 */
final class AutoSyncRunnable
    implements Runnable
{

    final AutoSyncStatusObserver owner;
    AutoSyncRunnable(AutoSyncStatusObserver autosyncstatusobserver)
    {
        owner = autosyncstatusobserver;
    }

    @Override
    public final void run()
    {
        if(owner.owner.listener != null)
        {
            owner.owner.isEnabled();
            int state = owner.owner.enabled ? 1 : 0;
            owner.owner.listener.onStateChanged(owner.owner, state, state);
        }
    }
}
