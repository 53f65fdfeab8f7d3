/*
 * Passes splash ad events to the splash activity. A failure or click leaves at once, a dismissal
 * leaves once the activity is in the foreground, and showing changes nothing.
 */
package com.pelmedex.drawline;

import com.pelmedex.common.AdEventListener;

final class SplashAdListener implements AdEventListener {

    private RSplashActivity splash;

    SplashAdListener(RSplashActivity activity) {
        this.splash = activity;
    }


    @Override
    public final void onAdFailed() {
        splash.enterMain();
    }

    @Override
    public final void onAdClicked() {
        splash.enterMain();
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdDismissed() {
        splash.enterMainWhenReady();

    }
}
