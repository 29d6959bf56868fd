/*
 * Plain data holder with no methods: name, weight, rep counts and two string times.
 */
package com.gym.repcounter.statistics;

//workout Statistics
class stat
{
	String name;
	double weight;
	int reps;
	int targetreps;
	String start;
	String end;
}
