package com.pelmedex.drawline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the game as the launcher does and waits for its background tasks. */
public final class Game {

    /** The launcher's splash, built from the manifest's launch intent. */
    public static RSplashActivity splash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(RSplashActivity.class, launch).setup().get();
    }

    /** The game screen that the splash opens, once its start-up check has run. */
    public static MainActivity start() throws Exception {
        Intent next = shadowOf(splash()).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        drain();
        return game;
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    public static void drain() throws Exception {
        FutureTask<Object> last = new FutureTask<Object>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
