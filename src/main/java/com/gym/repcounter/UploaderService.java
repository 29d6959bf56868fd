package com.gym.repcounter;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Service that starts the background upload of logged reps.
 */
public class UploaderService extends Service {
    private static final String TAG = "Uploader";
    ConnectivityManager connectivityManager;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate-service");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy-service");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(TAG, "onStart-service");		
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Every start command launches another UploaderTask.
		UploaderTask.ctx = this;
		UploaderTask upTask=new UploaderTask(connectivityManager);
		// The task never ends, so it gets a pool thread of its own rather than the serial
		// executor, where every later AccountTask would wait behind it.
		upTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind-service");
		// Returning null means a bind gives the client no interface.
		return null;
	}
	
	public class LocalBinder extends Binder {
        UploaderService getService() {
            return UploaderService.this;
        }
    }

}
