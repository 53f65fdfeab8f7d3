/*
 * Splash screen that goes straight to MainActivity when the stored ad type is -1 or 0, and
 * otherwise shows a splash ad. The main screen then opens on whichever comes first: an ad failure,
 * click or dismissal, a tap on skip or on the ad area, or a five-second timeout. enterMain's
 * jumped flag makes every later trigger do nothing.
 */
package com.pelmedex.drawline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmedex.common.AdEventListener;
import com.pelmedex.common.AdManager;
import com.pelmedex.common.MainApplication;
import com.yuqian.drawoneline.R;

public class RSplashActivity extends Activity implements View.OnClickListener {

    private RelativeLayout adsContainer = null;
    private TextView skipButton = null;
    private boolean jumped = false;
    private AdEventListener adListener = new SplashAdListener(this);
    /**
     * True while the activity is in the foreground, or when a dismissal arrived while it was
     * paused. In the second case the next onResume enters the main screen.
     */
    private boolean resumed = false;


    /**
     * Leaves now if the activity is in the foreground. Otherwise it records the dismissal so that
     * onResume completes the jump.
     */
    final void enterMainWhenReady() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (resumed) {
            enterMain();
        } else {
            resumed = true;
        }
    }

    final void enterMain() {

        // This guard starts the main screen only once, and finish removes the splash from the back
        // stack.
        if (!jumped) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
            jumped = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == skipButton) {
            enterMain();
        } else if (v == adsContainer) {
            enterMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs =
                getSharedPreferences("config",
                        Context.MODE_PRIVATE);
        // The stored ad type overrides the application default.
        final int adTypeForTrial = prefs.getInt("ad_type", MainApplication.adType);


        setContentView(R.layout.splash);
        skipButton = findViewById(R.id.jump_ad);

        skipButton.setOnClickListener(this);

        adsContainer = findViewById(R.id.adsRl);
        adsContainer.setOnClickListener(this);

        // The timeout is posted before the ad request, so it still runs if the ad never reports
        // back.
        adsContainer.postDelayed(new TimeoutJumper(this), 5000L);


        if (adTypeForTrial == -1 || adTypeForTrial == 0) {
            enterMain();
        } else {
            AdManager.getInstance();
            AdManager.showSplashAd(this, adsContainer, adListener);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so an ad dismissal that arrives meanwhile waits until resume.
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // if this activity is resumed again, jump to main
        if (resumed) {
            enterMainWhenReady();
        }

        resumed = true;

    }

}
