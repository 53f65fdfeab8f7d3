// Stand-in for the ad library that AdManager loads by name: no ad network is reachable here, so
// every ad asked for reports onAdFailed, later on the main thread as a network answer would come.
package com.pelmedex.libdex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public final class AdInstanceImpl {
	private static final String TAG = "AdInstanceImpl";

	public interface AdCallback {
		void onAdFailed();

		void onAdClicked();

		void onAdShow();

		void onAdDismissed();
	}

	public static void initAdInstance(Context context) {
		Log.d(TAG, "init");
	}

	public static void showInterstitialAd(Activity activity, AdCallback callback) {
		Log.d(TAG, "interstitial: no ad network");
		new Handler(Looper.getMainLooper()).post(callback::onAdFailed);
	}

	public static void addSplashAd(Activity activity, ViewGroup container, AdCallback callback) {
		Log.d(TAG, "splash: no ad network");
		new Handler(Looper.getMainLooper()).post(callback::onAdFailed);
	}
}
