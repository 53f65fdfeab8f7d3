/*
 * A Runnable that the splash screen posts for five seconds after creation. Running it enters the
 * main screen unless that has already happened.
 */
package com.pelmedex.drawline;

import android.util.Log;

final class TimeoutJumper implements Runnable {

    private RSplashActivity splash;

    TimeoutJumper(RSplashActivity activity) {
        this.splash = activity;
    }


    @Override
    public final void run() {
        Log.i("robin", "Time out jump");
        splash.enterMain();
    }
}
