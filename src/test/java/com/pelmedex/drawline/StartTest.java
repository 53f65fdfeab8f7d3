/*
 * Robolectric tests of the splash and of interstitial timing. With ad_type 1 the splash asks
 * AdInstanceImpl for a splash ad and moves on to MainActivity on a failure, a skip, a tap on the
 * ad area or a dismissal. A second getNextStartedActivity returning null shows that it moved on
 * only once.
 */
package com.pelmedex.drawline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.yuqian.drawoneline.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void adsOn() {
        Game.prefs().edit().putInt("ad_type", 1).commit();
    }

    @Test
    public void launcherOpensTheGameAtLevelOne() throws Exception {
        MainActivity game = Game.start();
        // With ad_type unset the splash requests no ad and moves straight on.
        assertEquals(0, Game.logged("AdInstanceImpl", "splash"));
        assertEquals("1", ((TextView) game.findViewById(R.id.level)).getText().toString());
        assertEquals("10", ((TextView) game.findViewById(R.id.coin_text)).getText().toString());
        // Level 1 has 9 cells, one node view for each.
        assertEquals(9, game.gridLayout.getChildCount());
    }

    @Test
    public void withAdsOnTheSplashAsksForAnAdAndLeavesOnItsFailure() {
        adsOn();
        RSplashActivity splash = Game.splash();
        assertEquals(1, Game.logged("AdInstanceImpl", "splash"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipLeavesOnceAndTheLaterFailureAndTimeoutDoNot() {
        adsOn();
        // Built with create only, so the splash is never resumed; the jump_ad skip still moves on
        // at once.
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).create().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.jump_ad).performClick();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        // Five seconds covers the later failure and the timeout, and neither starts another
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheAdAreaLeaves() {
        adsOn();
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).create().get();
        splash.findViewById(R.id.adsRl).performClick();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anAdDismissedWhileResumedLeavesOnceThoughTheTimeoutFollows() {
        adsOn();
        RSplashActivity splash =
                Robolectric.buildActivity(RSplashActivity.class).create().start().resume().get();
        new SplashAdListener(splash).onAdDismissed();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anAdDismissedWhilePausedLeavesOnResume() {
        adsOn();
        ActivityController<RSplashActivity> splash =
                Robolectric.buildActivity(RSplashActivity.class).create().start().resume().pause();
        // Dismissed while paused, the splash waits and moves on only when it resumes.
        new SplashAdListener(splash.get()).onAdDismissed();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Hints are shown until busy is set by the finishing one, then 2 seconds of looper time pass,
     * the delay after which the next level loads.
     */
    private static void finishLevels(MainActivity game, int count) {
        for (int i = 0; i < count; i++) {
            do {
                game.showHint();
            } while (!game.busy);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void interstitialAfterThe21stFinishedLevelOrThe10thPastLevel40() throws Exception {
        adsOn();
        MainActivity game = Game.start();
        // 20 finished levels request no interstitial, and the 21st does.
        finishLevels(game, 20);
        assertEquals(0, Game.logged("AdEventHandler", "onAdFailed"));
        finishLevels(game, 1);
        assertEquals(1, Game.logged("AdEventHandler", "onAdFailed"));

        // After jumping to level 41, it takes 10 more finished levels to reach the next request.
        Game.prefs().edit().putInt("game_level", 41).commit();
        game.findViewById(R.id.reload).performClick();
        finishLevels(game, 9);
        assertEquals(1, Game.logged("AdEventHandler", "onAdFailed"));
        finishLevels(game, 1);
        assertEquals(2, Game.logged("AdEventHandler", "onAdFailed"));
    }
}
