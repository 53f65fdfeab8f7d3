/*
 * A single click handler is shared by the activity's toolbar buttons and by its hint dialog's
 * consume icon. It identifies the view by comparing it with the activity's button fields and,
 * failing that, by view id. It reads and writes the activity's preferences directly: the voice
 * flag and the total_coins balance, which defaults to 10 until first stored. A hint first checks
 * the balance against hintCost and shows a confirmation dialog; coins are deducted only when that
 * dialog's icon is clicked.
 */
package com.pelmedex.common;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelmedex.drawline.SoundManager;
import com.yuqian.drawoneline.R;

final class ControlClickListener implements View.OnClickListener {
	private ADBaseActivity activity;
	
	ControlClickListener(ADBaseActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		if (activity.reloadButton == view) {
            activity.refreshLevel();
		} else if (activity.selectButton == view) {
			SoundManager.getInstance(activity.context).playSound(SoundManager.SELECT, 0);
			activity.showPopupDialog();
		} else if (activity.voiceButton == view) {
            // The image shows the new state: if voice was on, it turns off and the mute image is
            // set.
            boolean voice = activity.prefs.getBoolean("voice", true);
            
            activity.voiceButton.setImageResource(!voice ? R.drawable.voice : R.drawable.mute);
            activity.prefs.edit().putBoolean("voice", !voice).commit();
		} else if (activity.searchButton == view) {
			// Example: with the default 10 coins and a hint cost of 3, the dialog opens. With a
			// cost of 12, the store dialog opens instead.
			if (activity.prefs.getInt("total_coins", 10) >= activity.hintCost()) {
				// The dialog is built once and reused; later clicks only refresh its cost text.
				if (activity.hintDialog == null) {
					activity.hintDialog = new Dialog(activity);
					activity.hintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					activity.hintDialog.setContentView(R.layout.view_solution);
					
					View iconView = activity.hintDialog.findViewById(R.id.consume_icon);
					// Sends icon clicks back to this handler through the activity's listener,
					// where the id switch below handles them.
					iconView.setOnClickListener(activity.clickListener);
					activity.hintDialog.setOnCancelListener(activity.dialogCancelListener);
				}
				TextView countView = activity.hintDialog.findViewById(R.id.consume_count);
				
				countView.setText("× - " + activity.hintCost());
				
				activity.hintDialog.show();
			} else {
				activity.showStoreDialog();
			}
		} else if (activity.likeButton == view) {
			String packageName = activity.getPackageName();
			
			try {
	    		// Opens the store page for this package. A failure to start it, such as no app
	    		// able to handle the intent, is silently ignored.
	    		String url = "market://details?id=" + packageName;
	    		Intent i = new Intent(Intent.ACTION_VIEW);
	    		
	    		i.setData(Uri.parse(url));
	    		activity.startActivity(i);
	    	} catch (Exception e) {}
		} else if (activity.coinButton == view) {
			activity.showStoreDialog();
		} else {
			switch (view.getId()) {
				case R.id.consume_icon :
					activity.hintDialog.cancel();
					
					// The cost is read again when the coins are spent. Example: 10 coins with a
					// cost of 3 stores and displays 7, and then the hint is shown.
					int cost = activity.hintCost();
					int total = activity.prefs.getInt("total_coins", 10) - cost;
					
					activity.prefs.edit().putInt("total_coins", total).commit();
					activity.coinText.setText(String.valueOf(total));
					activity.showHint();
					break;
			}
		}
	}
}
