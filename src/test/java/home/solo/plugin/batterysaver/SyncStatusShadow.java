package home.solo.plugin.batterysaver;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host part: Robolectric has no sync service, so this keeps the sync status observers that
 * AutoSyncCommand adds and tells them when the master sync setting changes.
 */
@Implements(ContentResolver.class)
public class SyncStatusShadow extends ShadowContentResolver {
	/**
	 * Static and only ever added to, so observers stay registered across tests run in the same
	 * JVM.
	 */
	private static final List<SyncStatusObserver> observers = new ArrayList<>();

	@Implementation
	protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
		observers.add(callback);
		// The callback itself is the handle a caller would pass to remove it.
		return callback;
	}

	@Implementation
	protected static void setMasterSyncAutomatically(boolean sync) {
		// The value is stored first, so observers that read it inside onStatusChanged see the new
		// setting.
		ShadowContentResolver.setMasterSyncAutomatically(sync);
		for (SyncStatusObserver observer : observers) {
			// Observers are called at once on the caller's thread, with the settings type.
			observer.onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS);
		}
	}
}
