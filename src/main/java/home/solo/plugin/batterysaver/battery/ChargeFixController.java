package home.solo.plugin.batterysaver.battery;

import android.content.Context;

import home.solo.plugin.batterysaver.data.ChargeSettingsStore;

/**
 * Tracks the top-off phase after a charge: stage 0x65 under 0x124f80 ms of trickle time, 0x66 up
 * to 0x1b7740 ms, and 0x67 after that.
 */
public final class ChargeFixController {
    
    private int remainingMillis = 0x124f80;

    private int stage = 0x65;
    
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
     * top-off has reached 0x67; stop() lets the next charge count from zero again.
     */
    public final void start() {
        if (this.stage != 0x67 && (this.thread == null || !this.thread.isRunning())) {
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
     * Example: with 0x124f80 ms already done, the stage is 0x66 and 0x92580 ms remain.
     */
    final void updateStage(int trickleMillis) {
        if (trickleMillis < 0x124f80) {
            this.stage = 0x65;
			this.remainingMillis = 0x1b7740 - trickleMillis;
        } else if (trickleMillis >= 0x124f80 && trickleMillis < 0x1b7740) {
            this.stage = 0x66;
			this.remainingMillis = 0x1b7740 - trickleMillis;
        } else if (trickleMillis >= 0x1b7740) {
            this.stage = 0x67;
			this.remainingMillis = 0;
        }
    }
}
