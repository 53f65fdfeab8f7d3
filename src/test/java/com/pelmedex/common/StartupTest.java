/*
 * Robolectric tests of start-up. They cover unpacking the levels, the once-a-day settings fetch
 * against a local HttpServer, when interstitials are requested, the package check, the market link
 * and the analytics page events. The work runs through AsyncTask, so tests call Game.drain or idle
 * the main looper before asserting.
 */
package com.pelmedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pelmedex.drawline.Game;
import com.pelmedex.drawline.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.yuqian.drawoneline.R;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private HttpServer server;
    /**
     * Counts requests across every server the test starts, so a second serve call in one test adds
     * to the same total.
     */
    private int hits;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A settings server on 127.0.0.1 that answers with status and body; gives its URL. */
    private String serve(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits++;
            // The length is body.length(), which equals the byte count for ASCII bodies such as
            // these.
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oneline_check";
    }

    /** Runs RemoteConfigTask as a new day's first check. */
    private static void fetch(String url, boolean newDay) throws Exception {
        Game.drain();
        if (newDay) {
            // Removing the stored check time makes the task treat the fetch as the day's first.
            // Left in place, no request is made, which is why hits stays 1 after the second fetch
            // below.
            Game.prefs().edit().remove("LastCheckTimestamp").commit();
        }
        // get() waits for the background part; idling the looper then runs onPostExecute on the
        // main thread.
        new RemoteConfigTask((MainApplication) RuntimeEnvironment.getApplication()).execute(url).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartUnpacksTheLevelsChecksTheSettingsAndStartsTheAds() throws Exception {
        Game.drain();
        // 210 level files are unpacked into files/bb, matching the 210 entries in the level
        // picker.
        assertEquals(210, new File(RuntimeEnvironment.getApplication().getFilesDir(), "bb").list().length);
        assertTrue(Game.prefs().getLong("LastCheckTimestamp", 0) > 0);
        assertEquals(1, Game.logged("AdInstanceImpl", "init"));
    }

    @Test
    public void servedSettingsAreStoredOnceADayAndFollowedByTheGameScreen() throws Exception {
        ADBaseActivity game = Game.start();
        String url = serve(200, "{\"ad_type\":1,\"ad_type_int\":2,\"bd_app_key\":\"k\",\"bd_int_id\":\"i\"}");
        fetch(url, true);
        assertEquals(1, Game.prefs().getInt("ad_type", -1));
        assertEquals(2, Game.prefs().getInt("ad_type_int", 0));
        assertEquals("i", Game.prefs().getString("bd_int_id", null));
        // The running game's adType follows the new setting, not only the stored preferences.
        assertEquals(1, game.adType);

        fetch(url, false);
        assertEquals(1, hits);
    }

    @Test
    public void aFailedFetchOrBadJsonChangesOnlyTheCheckTime() throws Exception {
        // A 500 response and then a body that is not JSON each reach a server, giving 2 hits, yet
        // neither stores ad_type; only LastCheckTimestamp changes.
        fetch(serve(500, "{\"ad_type\":1}"), true);
        // Stops the first server before serve replaces the field, because stopServer only stops
        // the last one.
        server.stop(0);
        fetch(serve(200, "no json"), true);
        assertEquals(2, hits);
        assertFalse(Game.prefs().contains("ad_type"));
        assertTrue(Game.prefs().getLong("LastCheckTimestamp", 0) > 0);
    }

    @Test
    public void interstitialsOnlyWithAdsOnAndNoAdsNotBought() throws Exception {
        ADBaseActivity game = Game.start();
        // The first call runs with ad_type unset and the second with it set to 0; neither leads to
        // an ad request.
        game.showInterstitial();
        Game.prefs().edit().putInt("ad_type", 0).commit();
        game.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Game.logged("AdEventHandler", "onAdFailed"));

        Game.prefs().edit().putInt("ad_type", 1).commit();
        // With ads on, cancelling the level picker opened by select requests an interstitial,
        // counted by the onAdFailed log.
        game.findViewById(R.id.select).performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Game.logged("AdEventHandler", "onAdFailed"));

        // With the no-ads purchase stored, showInterstitial requests nothing and the count stays
        // at 1.
        Game.prefs().edit().putBoolean("google_purchase_no_ads", true).commit();
        game.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Game.logged("AdEventHandler", "onAdFailed"));
    }

    /** The game as a copy under another package would run it. */
    public static class Copy extends MainActivity {
        /**
         * Another package name makes the comparison with the R class's package fail.
         */
        @Override
        public String getPackageName() {
            return "com.example.copy";
        }
    }

    @Test
    public void onlyTheGenuineAppPassesTheStartupCheck() throws Exception {
        Game.start();
        assertNull(ShadowDialog.getLatestDialog());

        Copy copy = Robolectric.buildActivity(Copy.class).setup().get();
        Game.drain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The copy keeps running while the dialog shows; dismissing it is what finishes the
        // activity.
        assertFalse(copy.isFinishing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(copy.isFinishing());
    }

    @Test
    public void likeOpensTheMarketPage() throws Exception {
        MainActivity game = Game.start();
        game.findViewById(R.id.likeit).performClick();
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.yuqian.drawoneline", market.getDataString());
    }

    @Test
    public void pageStartAndEndReachTheAnalytics() throws Exception {
        // setup logs the page start and pause logs the page end.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals(1, Game.logged("analytics", "page start Main"));
        assertEquals(1, Game.logged("analytics", "page end Main"));
    }
}
