/*
 * Pairs a long timestamp with an array of float values.
 */
package com.gym.repcounter.model;

public class Sample {

	public long ts;
	public float[] values;
	public Sample(long t, float[] v) {
		ts = t;
		values = v;
	}
}
