package com.gym.repcounter;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

// thread to commit a time tick every 1 second
public class WatchDogThread extends Thread {
    Timer mTimer = null;
    Context mContext;

    public WatchDogThread(Context cont) {
        this.mContext = cont;
    }

    @Override
    public void run() {

        mTimer = new Timer();
        // Ticks are broadcast from the Timer's own thread, starting at once and then every 1000
        // ms. run() returns right after scheduling.
        mTimer.schedule(new UpdateTimeTask(), 0, 1000);
    }

    /**
     * The timer only exists once run() has executed; before that mTimer is null.
     */
    public void stopTimer() {
        mTimer.cancel();
    }

    class UpdateTimeTask extends TimerTask {
        public void run() {
            Intent i = new Intent();
            i.setAction("timeTick");
            mContext.sendBroadcast(i);
        }
    }
}
