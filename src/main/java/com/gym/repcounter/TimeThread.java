package com.gym.repcounter;

import android.os.Message;
import android.util.Log;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * run only schedules a one-second Timer, so the thread itself ends at once while ticks continue on
 * the Timer.
 */
public class TimeThread extends Thread{

	private final RepCounter mLocalRepCounter;
	Date startTime,currentTime,resumedTime,pausedTime;
	/**
	 * Milliseconds of active time gathered across earlier pauses.
	 */
	int totalElapsedTimeBeforePause=0;
	Timer mTimer;
	public volatile boolean stop = false;
	private volatile boolean pause = false;
	int mTimeDuration;// Session duration in seconds.

	public TimeThread(RepCounter repCounter) {
		
		this.mLocalRepCounter  = repCounter;
		startTime = new Date();
		this.resumedTime = startTime;
		}
	

	/**
	 * Notifies the time thread to start running
	 */
	@Override
	public void run() {
		mTimer = new Timer();
		int delay = 0; // no initial delay
		int period = 1000; // repeat every 1000 ms
		mTimer.schedule(new UpdateTimeTask(), delay, period);		
	}

	/**
	 * Stops the time thread
	 */
	public void stopProcessing() {
		stop = true;
	}

	/**
	 * Pauses the workout session
	 */
	public void pauseProcessing(){
		pause=true;
		this.pausedTime = new Date();
		// Adds the span since the last resume. A resume at 10 000 ms and a pause at 25 000 ms add
		// 15 000.
		this.totalElapsedTimeBeforePause = (int) (this.totalElapsedTimeBeforePause +(this.pausedTime.getTime() - this.resumedTime.getTime()));
	}

	/**
	 * Resume the workout session
	 */
	public void resumeProcessing() {
		this.resumedTime = new Date();
		pause = false;
	}

	/**
	 * Informs the repcounter about the time progress of workout session
	 * every seconds
	 * @param value value to be sent to the repcounter
	 * @param messageId Message identifier
	 */
	public void informRepcounter(int value,int messageId){
		Message msg = Message.obtain();
		msg.arg1  = value;
		msg.arg2 = 0;
		msg.what=messageId;
		// what=1 marks a time tick; arg1 carries elapsed milliseconds.
		mLocalRepCounter.handler.sendMessage(msg);
	}

	//TimerTask is a abstract class which inplements runnable so no need to implement other than 
	//	overridden run abstract method
	class UpdateTimeTask extends TimerTask {

		@Override
		public void run() {
			// This is done to notify the repcounter activity about the current time
			// every second
			if (!stop	&& !pause ) {
				currentTime = new Date();
				// Total active milliseconds: 15 000 stored plus 4 000 since resume gives 19 000.
				int msDiff = (int) (currentTime.getTime() - resumedTime
						.getTime()) + totalElapsedTimeBeforePause;

				Log.d("time", "MS-Diff: " + msDiff);
				
				informRepcounter(msDiff, 1);
			}else if(pause && !stop){
				Log.d("time","sleeep");
			}
			else{
				// After stop, paused or not, the next tick cancels the timer, so no more messages
				// are sent.
				mTimer.cancel();
			}
		}
	}	
}
