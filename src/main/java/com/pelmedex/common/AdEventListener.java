/*
 * App-side ad lifecycle callbacks, fed by AdCallbackHandler from proxied ad events.
 */
package com.pelmedex.common;

public interface AdEventListener {
	void onAdFailed();
	void onAdClicked();
	void onAdShown();
	void onAdDismissed();
}
