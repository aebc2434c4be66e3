package home.solo.plugin.batterysaver.battery;

import android.content.Context;

import home.solo.plugin.batterysaver.data.ChargeSettingsStore;

/**
 * Tracks the top-off phase after a charge: stage 101 under 20 minutes of trickle time, 102 up to
 * 30 minutes, and 103 after that.
 */
public final class ChargeFixController {
    
    private int remainingMillis = 20 * 60 * 1000;

    private int stage = 101;
    
    private ChargeFixThread thread;

    private Context context;

	ChargeSettingsStore store;

    public ChargeFixController(Context ctx) {
        super();
        this.context = ctx;
        this.store = ChargeSettingsStore.getInstance(this.context);
    }

    /**
     * A Thread can be started only once, so a new one is made whenever none is running, until the
     * top-off has reached 103; stop() lets the next charge count from zero again.
     */
    public final void start() {
        if (this.stage != 103 && (this.thread == null || !this.thread.isRunning())) {
            this.thread = new ChargeFixThread(this);
            int storedTime = this.store.getTrickleTime();
            updateStage(storedTime);
            this.thread.begin(storedTime);
            try {
                this.thread.start();
            } catch (Exception exc) {}
        }
    }

    public final void stop() {
        resetTrickleTime();
        updateStage(0);
        if (this.thread != null) {
            this.thread.cancel();
        }
    }

    /**
     * Clears the stored trickle time so the next top-off starts from zero.
     */
    final void resetTrickleTime() {
        trickleTime = 0;
        this.store.setTrickleTime(trickleTime);
    }

    int trickleTime;

    public final int getStage() {
        return this.stage;
    }

    public final int getRemainingSeconds() {
        return this.remainingMillis / 1000;
    }

    /**
     * Example: with 20 minutes already done, the stage is 102 and 10 minutes remain.
     */
    final void updateStage(int trickleMillis) {
        if (trickleMillis < 20 * 60 * 1000) {
            this.stage = 101;
			this.remainingMillis = 30 * 60 * 1000 - trickleMillis;
        } else if (trickleMillis >= 20 * 60 * 1000 && trickleMillis < 30 * 60 * 1000) {
            this.stage = 102;
			this.remainingMillis = 30 * 60 * 1000 - trickleMillis;
        } else if (trickleMillis >= 30 * 60 * 1000) {
            this.stage = 103;
			this.remainingMillis = 0;
        }
    }
}
