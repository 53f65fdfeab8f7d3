/*
 * Follows the real launch path through Robolectric. The launcher intent comes from the package
 * manager, and each activity is built from the class its intent names. The splash's next started
 * intent leads to the second screen, and each window is drawn into its own PNG file.
 */
package com.pelmedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: MainApplication (made by Robolectric from the manifest), the
 * launcher activity, then the activity it opens. Saves a screenshot of each in target/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        screenshot(splash, "target/screen-splash.png");
        // The intent the splash passed to startActivity, or null if it started none.
        Activity game = open(shadowOf(splash).getNextStartedActivity());
        screenshot(game, "target/screen-game.png");
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so the test follows whichever
        // activity the manifest or the splash names; asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started " + type.getName());
        // setup drives create, start, resume and visibility, so the window is laid out before the
        // screenshot.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file);
    }
}
