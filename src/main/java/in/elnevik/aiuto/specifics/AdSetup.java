/*
 * Does all its work in the constructor, so callers create it and discard the instance.
 */
package in.elnevik.aiuto.specifics;

import android.app.Activity;

import com.appbrain.AdService;

/**
 * Sets up the ad of a screen: hands the activity to the ad service.
 */
public class AdSetup {

	public AdSetup(Activity activity) {
		AdService.show(activity);
	}
}
