/*
 * Handles taps in the level grid. An unlocked position records its 1-based level on the dialog and
 * closes it. A locked position plays the error sound and leaves the dialog open.
 */
package com.pelmedex.drawline;

import android.view.View;
import android.widget.AdapterView;

final class LevelClickListener implements AdapterView.OnItemClickListener {

    private LevelDialog dialog;

    LevelClickListener(LevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < dialog.unlockedLevels) {
            dialog.selectedLevel = position + 1;
            dialog.cancel();
        } else {
            SoundManager.getInstance(dialog.context).playSound(SoundManager.ERROR, 0);

        }

    }
}
