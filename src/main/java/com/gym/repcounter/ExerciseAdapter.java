/*
 * Feeds a list of exercises to an Android adapter view such as a spinner. Counts and items come
 * straight from the held list, which is kept as given rather than copied, each position serves as
 * its own id, and each row is a new ExerciseAdapterView.
 */
package com.gym.repcounter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gym.repcounter.model.Exercise;

import java.util.ArrayList;

/**
 * Spinner adapter over exercises. Each item is the Exercise itself, shown as an ExerciseAdapterView.
 */
public class ExerciseAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<Exercise> mExercises;

	public ExerciseAdapter(Context context, ArrayList<Exercise> exercises) {
		mContext = context;
		mExercises = exercises;
	}

	public int getCount() {
		return mExercises.size();
	}

	public Object getItem(int position) {
		return mExercises.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a fresh view for the exercise at this position.
		return new ExerciseAdapterView(mContext, mExercises.get(position));
	}
}
