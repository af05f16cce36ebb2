package com.appbrain;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad service that AdSetup hands each screen to. The ad service is not rebuilt
 * here: this shows no ad and only logs the screen it was given.
 */
public final class AdService {

	public static void show(Activity activity) {
		Log.i("AdService", "no ad on " + activity.getClass().getSimpleName());
	}
}
