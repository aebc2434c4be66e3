/*
 * Launch screen that starts PowerMgrService and, once its window first gains focus, runs a
 * SplashThread that opens MainActivity after a short wait. A pause or a back press cuts that wait
 * short, and onResume launches the main screen when the thread did not. When MainActivity returns
 * under request code 1, the splash finishes, so backing out of the main screen does not land on
 * the splash.
 */
package home.solo.plugin.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import lifecycle.tracking.core.ActivityTracker;

public class SplashActivity extends Activity {

	boolean splashRunning = true;
    boolean mainLaunched = false;
    boolean paused = false;
    private boolean started = false;

	
	@Override
	protected void onPause() {
		super.onPause();
		splashRunning = false;
		paused = true;
		ActivityTracker.onActivityPaused(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
		if(!splashRunning && !mainLaunched)
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			splashRunning = false;
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features have to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.splash);
		
		Intent intent = new Intent(this, PowerMgrService.class);
		startService(intent);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The started flag keeps later focus gains, such as after a dialog closes, from starting a
		// second thread.
		if(hasFocus && !started) {
			started = true;
			SplashThread thread = new SplashThread(this);
			thread.start();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            finish();
        }
    }
	
}
