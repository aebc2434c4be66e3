/*
 * Worker that waits on the splash, then launches MainActivity unless the activity was paused or
 * the main screen was already started.
 */
package home.solo.plugin.batterysaver;

import android.content.Intent;

final class SplashThread extends Thread {

	@Override
	public final void run() {
		// Wait up to 800 ms in 100 ms steps, or until the splash is dismissed
		for(long waitTime = 0L; activity.splashRunning && waitTime < 800L; waitTime += 100L) {
            try {
                sleep(100L);
            } catch(Exception exception) { }
        }
        if(!activity.paused && !activity.mainLaunched) {
            activity.mainLaunched = true;
        	Intent intent = new Intent(activity, MainActivity.class);
    		activity.startActivityForResult(intent, 1);
        }
	}

	SplashThread(SplashActivity splashactivity) {
		super();
		activity = splashactivity;
	}

	final SplashActivity activity;
}
