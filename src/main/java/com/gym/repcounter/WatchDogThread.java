package com.gym.repcounter;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

// thread to commit a time tick every 1 second
public class WatchDogThread extends Thread {
    Timer mTimer = null;
    boolean stopped = false;
    Context mContext;

    public WatchDogThread(Context cont) {
        this.mContext = cont;
    }

    @Override
    public synchronized void run() {
        // A stopTimer that came first leaves no ticks to start.
        if (stopped)
            return;
        mTimer = new Timer();
        // Ticks are broadcast from the Timer's own thread, starting at once and then every 1000
        // ms. run() returns right after scheduling.
        mTimer.schedule(new UpdateTimeTask(), 0, 1000);
    }

    /**
     * The timer only exists once run() has executed; a stop before that keeps run() from starting
     * it.
     */
    public synchronized void stopTimer() {
        stopped = true;
        if (mTimer != null)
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
