/*
 * Holds one exercise name with its ordered Set list; totalSets is refreshed from the list size
 * after each add, and setType overwrites type and seconds on every current set.
 */
package com.gym.repcounter.model;

import java.util.ArrayList;

public class ExerciseSlot {
	String exerciseName;
	ArrayList<Set> sets = new ArrayList<Set>();
	int totalSets;
	
	public ExerciseSlot(String e) {
		exerciseName = e;
	}
	
	public void addSet(int t, int w) {
		sets.add(new Set(t, w));
		totalSets = sets.size();
	}
	
	public void addSet(int t, int w, int type, int sec) {
		sets.add(new Set(t, w, type, sec));
		totalSets = sets.size();
	}
	
	/**
	 * Returns the live list; adding through it directly does not update totalSets.
	 */
	public ArrayList<Set> getSets() {
		return sets;
	}
	
	public void setType(int type, int sec) {
		for(Set s: sets) { s.type = type; s.seconds = sec; }
	}
}
