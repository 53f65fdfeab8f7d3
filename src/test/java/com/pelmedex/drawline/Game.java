package com.pelmedex.drawline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.DragEvent;

import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: starts the game as the launcher does, and plays it as a user would. */
public final class Game {

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The launcher's splash, built from the manifest's launch intent. */
    public static RSplashActivity splash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(RSplashActivity.class, launch).setup().get();
    }

    /** The game screen that the splash opens, once its start-up check has run. */
    public static MainActivity start() throws Exception {
        // SoundManager keeps the first context it is given: a new app gets a new one
        ReflectionHelpers.setStaticField(SoundManager.class, "instance", null);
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

    /** How many messages under the log tag begin with start. */
    public static long logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    public static ShadowSoundPool sounds(MainActivity game) {
        return shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(game), "soundPool"));
    }

    public static NodeView node(MainActivity game, int cell) {
        for (int i = 0; i < game.gridLayout.getChildCount(); i++) {
            NodeView node = (NodeView) game.gridLayout.getChildAt(i);
            if (node.getIndex() == cell) {
                return node;
            }
        }
        throw new AssertionError("no node for cell " + cell);
    }

    /** A drag entering each cell in turn, fed to the nodes' own drag listeners. */
    public static void drag(MainActivity game, int... cells) {
        for (int cell : cells) {
            node(game, cell).dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENTERED,
                    0, 0, 0, 0, 0, null, null, null, null, null, false));
        }
    }
}
