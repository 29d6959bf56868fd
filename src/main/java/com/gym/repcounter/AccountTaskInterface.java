/*
 * Callback that AccountTask calls on the UI thread with the reply.
 */
package com.gym.repcounter;

public interface AccountTaskInterface<T> {
	public void onTaskComplete(T result);
}
