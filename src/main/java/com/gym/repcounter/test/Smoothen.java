/*
 * Command-line tool that reads one column of comma-separated samples from a file, smooths it with
 * a centred moving average and prints one value per line.
 */
package com.gym.repcounter.test;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class Smoothen {
	/**
	 * Fixed capacity: a file with more than 3000 data lines overflows this array.
	 */
	static float[] samples = new float[3000];
	static int sampleCount = 0;

	static float[] golayparams = new float[]{ -21.0f, 14.0f, 39.0f, 54.0f, 59.0f, 54.0f, 39.0f, 14.0f, -21.0f };
	public static void smoothenGolay(){
		
	}

	public static void smoothenSlidingAverage(int m){
		int i, j, k;
		float sum1, sum2;
		// Every window averages the samples as read, not ones already smoothed.
		float[] raw = samples.clone();
		for(i=0; i<sampleCount; i++){
			sum1 = 0.0f;
			sum2 = 0.0f;
			// The half-width is (m-1)/2 in integer division, so m of 20 gives 9 on each side and a
			// full window of 19; near the ends the loops stop at the array bounds and the window
			// shrinks, so that i of 0 averages 10 samples.
			for(j=i-1; j>=0 && (i-j<=((m-1)/2)); j--)
				sum1 += raw[j];
			for(k=i+1; k<sampleCount && (k-i<=((m-1)/2)); k++)
				sum2 += raw[k];

			// divide by the number of samples in the window (left + current + right)
			samples[i] = (raw[i] + sum1 + sum2)/( (i-j-1+1) + (k-i-1) );
		}
	}

	public static void main(String[] args) throws Exception{
		String filename;
		int ind;

		filename = args[0];
		ind = Integer.parseInt(args[1]);

		BufferedReader file = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));

		String line;
		StringTokenizer strtok;
		while((line=file.readLine()) != null){
			// Lines starting with STAR are skipped; every other line needs a leading integer,
			// parsed and discarded, and three floats, of which args[1] (0 to 2) picks one.
			if(!line.startsWith("STAR")){
				strtok = new StringTokenizer(line, ",");
				Long.parseLong(strtok.nextToken());
				float[] values = new float[]{ Float.parseFloat(strtok.nextToken()), Float.parseFloat(strtok.nextToken()), Float.parseFloat(strtok.nextToken()) };
				samples[sampleCount++] = values[ind];
			}
		}

		smoothenSlidingAverage(20);

		for(int i=0; i<sampleCount; i++)
			System.out.println(samples[i]);		

		file.close();
	}
}
