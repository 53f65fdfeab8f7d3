/*
 * Reloads an activity's settings when the stored ad_type preference changes to a value that
 * differs from the one the activity is using.
 */
package com.pelmedex.common;

import android.content.SharedPreferences;
import android.util.Log;

final class AdTypeChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	private ADBaseActivity activity;
	
	AdTypeChangeListener(ADBaseActivity activity) {
		this.activity = activity;
	}
	
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	// This is read on every change, including changes to other keys, with the application-wide
    	// default as fallback. Example: a stored 2 while activity.adType is 1 triggers
    	// loadSettings.
    	int adType = activity.prefs.getInt("ad_type", MainApplication.adType);
    	
    	if ("ad_type".equals(key) && activity.adType != adType) {
    		Log.d("devlog", "adtype change");
    		activity.loadSettings();
    	}
    }
}
