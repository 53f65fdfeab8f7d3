/*
 * Supplies the level grid's cells. Each position shows its 1-based level number on black, or a
 * lock image on white once it is past the dialog's unlocked count. Every call builds a new view
 * and never reuses convertView.
 */
package com.pelmedex.drawline;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuqian.drawoneline.R;

public final class LevelAdapter extends BaseAdapter {


    private LevelDialog dialog;

    private Context context = null;

    private ViewGroup.LayoutParams cellParams = null;

    public LevelAdapter(LevelDialog dialog, Context context) {
        super();
        this.dialog = dialog;
        this.context = context;

        // One shared size for every cell, in pixels: 135 wide and 100 high.
        cellParams = new ViewGroup.LayoutParams(135, 100);

    }


    @Override
    public final int getCount() {
        // Always 210 cells, however many levels are unlocked.
        return 210;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View ret;

        // Positions are 0-based. With 10 unlocked levels, positions 0 to 9 show the numbers 1 to
        // 10, and position 10 onward shows the lock.
        if (position + 1 > dialog.unlockedLevels) {
            ImageView imageView = new ImageView(context);
            ret = imageView;
            imageView.setImageResource(R.drawable.lock);
            imageView.setBackgroundColor(Color.WHITE);
        } else {
            TextView levelCell = new TextView(context);
            ret = levelCell;
            levelCell.setText(String.valueOf(position + 1));
            levelCell.setBackgroundColor(Color.BLACK);
            levelCell.setGravity(Gravity.CENTER);
            levelCell.setTextSize(24);
            levelCell.setTextColor(Color.WHITE);

        }

        ret.setLayoutParams(cellParams);
        return ret;
    }


}
