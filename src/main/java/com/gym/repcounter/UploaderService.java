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
    UploaderTask upTask;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate-service");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy-service");
		// Ends the upload loop; the next start of the service begins a new one.
		if (upTask != null)
			upTask.cancel(true);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(TAG, "onStart-service");		
		// Only the first start command launches the UploaderTask; later ones find it running, so
		// no row is posted twice by two loops.
		if (upTask != null)
			return;
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		UploaderTask.ctx = this;
		upTask=new UploaderTask(connectivityManager);
		// The task runs as long as the service, so it gets a pool thread of its own rather than the
		// serial executor, where every later AccountTask would wait behind it.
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
