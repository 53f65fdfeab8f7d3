/*
 * Shows a grid of levels with no title bar, backed by LevelAdapter. Taps go through
 * LevelClickListener, which sets selectedLevel and cancels the dialog, so getSelectedLevel stays
 * -1 unless an unlocked level was picked.
 */
package com.pelmedex.drawline;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yuqian.drawoneline.R;

public final class LevelDialog extends Dialog {

    private GridView levelGrid;

    Context context = null;
    /**
     * -1 means that no level has been chosen.
     */
    int selectedLevel = -1;
    int unlockedLevels = 5;


    private AdapterView.OnItemClickListener itemClickListener =
            new LevelClickListener(this);//this is used to execute the cancel() on selection

    public LevelDialog(Context context) {
        super(context);
        this.context = context;//used to produce the adapter and sound manager
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_dialog);
        levelGrid = findViewById(R.id.dialog_grid);
        levelGrid.setAdapter(new LevelAdapter(this, this.context));
        levelGrid.setVerticalScrollBarEnabled(false);
        levelGrid.setOnItemClickListener(itemClickListener);
        // The stored highest level replaces the initial 5 and falls back to 10 when nothing is
        // saved. finishLevel writes this key.
        this.unlockedLevels = context.getSharedPreferences("config",
                Context.MODE_PRIVATE).getInt("max_sgame_level", 10);
    }

    public final int getSelectedLevel() {
        return selectedLevel;
    }


}
