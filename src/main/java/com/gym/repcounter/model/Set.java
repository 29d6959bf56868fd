package com.gym.repcounter.model;

/**
 * Target for one set. Type 0 is rep-based; any other type is time-based and uses seconds.
 */
public class Set {

	int targetReps;
	int weight;
	int type; // 0 for reps based
	int seconds; // if type is second based

	// type =0 for reps based
	public Set(int r, int w) {
		this(r, w, 0, 0);
	}

	public Set(int r, int w, int type, int seconds) {
		targetReps = r;
		weight = w;
		this.type = type;
		this.seconds = seconds;
	}

	/*
	 * Getters for all the fields
	 */

	public int getTargetReps() {
		return targetReps;
	}

	public int getWeight() {
		return weight;
	}

	public int getType() {
		return type;
	}

	public int getSeconds() {
		return seconds;
	}

	/**
	 * Only type 0 counts as rep-based; every nonzero type is treated as time-based.
	 */
	public boolean isRepbased() {
		return type == 0;
	}

}
