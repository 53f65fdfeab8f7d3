/*
 * When the level picker is cancelled, shows an interstitial; if a level was chosen, saves it as
 * game_level and reloads the level.
 */
package com.pelmedex.common;

import android.content.DialogInterface;

import com.pelmedex.drawline.LevelDialog;

final class LevelCancelListener implements DialogInterface.OnCancelListener {
	private ADBaseActivity activity;
	private LevelDialog levelPicker;
	
	LevelCancelListener(ADBaseActivity activity, LevelDialog levelDialog) {
		this.activity = activity;
		this.levelPicker = levelDialog;
	}
	
	public final void onCancel(DialogInterface dialogInterface) {
		activity.showInterstitial();
		
		int level = levelPicker.getSelectedLevel();
        // A value of -1 means no selection. The interstitial is still shown in that case.
        if (level != -1) {
            activity.prefs.edit().putInt("game_level", level).commit();
            activity.refreshLevel();
        }
	}
}
