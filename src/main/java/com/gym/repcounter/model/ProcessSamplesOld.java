package com.gym.repcounter.model;

import android.os.Message;
import android.util.Log;

import com.gym.repcounter.RepCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Counts reps by finding alternating valleys and peaks on one sensor axis, using about 40 samples
 * of context on each side of each candidate.
 */
public class ProcessSamplesOld extends Thread {

	public final int leftWindow = 40;
	public final int rightWindow = 39;
	public final int window = 80;
	public final double PEAK_THRES = 1.0; // thres for difference from left and right samples
	public volatile boolean stop = false;
	
	ArrayList<Long> time = new ArrayList<Long>();
	
	public static int indexToCompare = 1;
	
	
	// Filled by the sensor thread and drained by this one, so it must be safe for both.
	Queue<Sample> sampleQueue = new ConcurrentLinkedQueue<Sample>();
	
	int qCount = 0;
	HashMap<Integer, Double> sampleReadings = new HashMap<Integer, Double>();
	char direction;
	public static String file = "";
	int peakCount = 0;
	
	RepCounter localRepCounter = null;
	private String mExerciseName = "";
	
	
	public ProcessSamplesOld(RepCounter repCounter,int indextoCompare, String exerciseName){
		localRepCounter = repCounter;
		mExerciseName = exerciseName;
		// The given axis holds unless the exercise's name picks another below.
		indexToCompare = indextoCompare;
		setExerciseConfigs();
	}

	@Override
	public void run() {	
		readQueue();
	}

	public void stopProcessing() {
		stop = true;
	}
	
	public synchronized void addSample(Sample samp){
		sampleQueue.add(samp);
		qCount++;
	}
	
	/**
	 * Polls every 15 ms until a sample arrives, and returns null only once stop is set.
	 */
	public Sample getNextSample(){
		Sample samp = null;
		do{
			samp = sampleQueue.poll();
			if(samp!= null){
				return samp;
			}
			try {
				Thread.sleep(15);
			} catch (Exception e) {	}
		}while((samp == null) && !stop);
		return samp;
	}
	
	/**
	 * Readings are keyed by their absolute sample index, so the map behaves as a sliding window
	 * over the stream.
	 */
	public void readQueue(){
		int i = 0;
		Sample samp;
		try{
			//populate window so that directionality can be counted.
			while (i < window){
				samp = getNextSample();
				if(stop || samp == null){
					return;
				}
				time.add(i, samp.ts);
				sampleReadings.put(i, (double)samp.values[indexToCompare]);
				i++;
			}
	
			//direction is decreasing if first data pt is greater or equal to next
			if(sampleReadings.get(0)>=sampleReadings.get(1)){
				direction = 'd';
			}else{
				direction = 'u';
			}
			
			// Checks indices 2 to 39 with numRows 80, so each look-ahead yInd+39 stays inside the
			// filled window.
			countSamples(2, leftWindow, window); //we calculate peaks only in window between 2 and 40. 
			i = window;
			
			
			while(true){
				samp = getNextSample();
				if(stop || samp == null){
					return;
				}
				time.add(i, samp.ts);
				sampleReadings.put(i, (double)samp.values[indexToCompare]);
				// Each new sample at index i settles exactly one candidate, i-40, whose look-ahead
				// ends at i-1. The removal of index i-79 must come after this call, because the
				// left threshold check reads yInd-leftWindow+1, which is i-79. For example, at
				// i=80 it reads index 1 and then drops it.
				countSamples(i-leftWindow, i-leftWindow + 1, i);
				//get rid of the leftmost data pt stored in hash.
				sampleReadings.remove(i-rightWindow-leftWindow);
				i++;
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 'd' means looking for a valley, the first rise after a fall, and 'u' means looking for a
	 * peak. The candidate turning point compared against is yInd-1.
	 */
	public void countSamples(int pred, int succ, int numRows)
	{
		for(int yInd = pred; yInd < succ; yInd++){
			boolean isAPeak = true;
			//do this if direction is decreasing
			if(direction == 'd')
			{
				//if the sample has increased from prev sample
				if(sampleReadings.get(yInd) > sampleReadings.get(yInd-1)){
					//differentiate from left sample by thres
					if(yInd - leftWindow + 1 >= 0){
						// The swing from 39 samples back must be at least PEAK_THRES, or the
						// turning point is treated as noise.
						isAPeak = (Math.abs(sampleReadings.get(yInd) - sampleReadings.get(yInd-leftWindow+1))
							< PEAK_THRES) ? false : true;
					}
					//differentiate from right sample by thres
					if(isAPeak && yInd + rightWindow < numRows){
						isAPeak = (Math.abs(sampleReadings.get(yInd) - sampleReadings.get(yInd+rightWindow))
							< PEAK_THRES) ? false : true;
					}
					//make sure all the previous samples are higher than curr sample 
					//yInd - 1 here because we're trying to find if *current* sample is lower than prev ones
					if(isAPeak){
						for(int prev = yInd - 1; prev >= 0 && prev > yInd - leftWindow; prev--){
							if(!(sampleReadings.get(prev) >= sampleReadings.get(yInd-1))){
								isAPeak = false;
							}
						}
					}
					//make sure all the next samples are higher than curr sample 
					//yInd here because we're trying to find if *current* sample is lower than next ones
					if(isAPeak){
						for(int succe = yInd; succe < numRows && succe < yInd + rightWindow; succe++){
							if(!(sampleReadings.get(succe) >= sampleReadings.get(yInd-1))){
								isAPeak = false;
							}
						}
					}
					// Each turning point flips the direction, so peaks and valleys alternate. Two
					// turning points make one rep, so the fourth one reports 2.
					if(isAPeak){
						peakCount++;
						if(peakCount % 2 == 0){
							informRepcounter(peakCount/2);
						}
						
						direction = 'u';
					}
					
				}
			}
			else if(direction == 'u'){
				if(sampleReadings.get(yInd) < sampleReadings.get(yInd-1)){
					if(yInd - leftWindow + 1 >= 0){
						isAPeak = (Math.abs(sampleReadings.get(yInd) - sampleReadings.get(yInd-leftWindow+1)) 
								< PEAK_THRES) ? false : true;
					}
					if(isAPeak && yInd + rightWindow < numRows){
						isAPeak = (Math.abs(sampleReadings.get(yInd) - sampleReadings.get(yInd+rightWindow)) 
								< PEAK_THRES) ? false : true;
					}
					//make sure all the previous samples are lower than curr sample 
					if(isAPeak){
						for(int prev = yInd - 1; prev >= 0 && prev > yInd - leftWindow; prev--){
							if(!(sampleReadings.get(prev) <= sampleReadings.get(yInd-1))){
								isAPeak = false;
							}
						}
					}
					//make sure all the next samples are lower than curr sample 
					if(isAPeak){
						for(int succe = yInd; succe < numRows && succe < yInd + rightWindow; succe++){
							if(!(sampleReadings.get(succe) <= sampleReadings.get(yInd-1))){
								isAPeak = false;
							}
						}
					}
					if(isAPeak){
						peakCount++;
						if(peakCount % 2 == 0){
							informRepcounter(peakCount/2);
						}
						direction = 'd';
					}
					
					
				}
			}
			
		}
	}
	
	/**
	 * Sends the running rep total in arg1, with what set to 0.
	 */
	public void informRepcounter(int rc){
		Message msg = Message.obtain();
		msg.arg1 = rc;
		msg.arg2 = 0;
		msg.what = 0;
		localRepCounter.handler.sendMessage(msg);	
	}
	
	/**
	 * Branch order matters. Any unmatched name containing "Leg" is caught by the "Leg" branch, and
	 * a name matching nothing keeps the previous static axis.
	 */
	private void setExerciseConfigs(){
		
		//choose the sensor axis used for peak detection
		
		if(mExerciseName.equalsIgnoreCase("Ab crunch"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Arm Curls (Barbell)"))
			indexToCompare = 1;
		else
		if(mExerciseName.startsWith("Bench Press"))
			indexToCompare = 1;
		else
		if(mExerciseName.startsWith("Bent Over Row") || mExerciseName.equalsIgnoreCase("Rowing Machine") 
				|| mExerciseName.startsWith("Standing Rows")
				|| mExerciseName.equalsIgnoreCase("Upright Row"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Cable Pushdowns"))
			indexToCompare = 1;
		else
		if(mExerciseName.equalsIgnoreCase("Calf Raise"))
			indexToCompare = 1;
		else
		if(mExerciseName.equalsIgnoreCase("Chest Fly"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Chin Ups"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Hip Abductions"))
			indexToCompare = 2;
		else
		if(mExerciseName.equalsIgnoreCase("Hyperextensions"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Lat Pulldowns"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Leg Raises"))
			indexToCompare = 2;
		else
		if(mExerciseName.equalsIgnoreCase("Leg Hip Raises")
				|| mExerciseName.contains("Leg"))
			indexToCompare = 1;
		else
		if(mExerciseName.startsWith("Preacher Curls"))
			indexToCompare = 1;
		else
		if(mExerciseName.equalsIgnoreCase("Reverse Arm Curls (Barbell)"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Reverse Wrist Curls (Barbell)")
				|| mExerciseName.startsWith("Wrist Curls"))
			indexToCompare = 0;
		else
		if(mExerciseName.startsWith("Shoulder Press"))
			indexToCompare = 0;
		else
		if(mExerciseName.startsWith("Sit Ups") || mExerciseName.startsWith("Squats")
				|| mExerciseName.equalsIgnoreCase("Twisting Sit ups"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Straight Leg Deadlift"))
			indexToCompare = 1;
		else
		if(mExerciseName.startsWith("T-Bar row"))
			indexToCompare = 0;
		else
		if(mExerciseName.equalsIgnoreCase("Triceps Extension (Barbell)"))
			indexToCompare = 0;
		
			Log.d("peakengine", "Using axis index :"+indexToCompare);
			
	}
	

	
	 /**
	  * Sets only the static file and axis index from the command line.
	  */
	 public static void main(String[] args) throws Exception {
		 	file = args[0];
		 	indexToCompare = Integer.parseInt(args[1]);
	 }

	
}
