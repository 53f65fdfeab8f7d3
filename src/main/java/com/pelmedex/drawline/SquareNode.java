/*
 * Draws a blocking cell as a filled square, black unless a color is set, with no connectors.
 * MainActivity attaches no listeners to it.
 */
package com.pelmedex.drawline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class SquareNode extends NodeView {

    public SquareNode(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        paint.setColor(color != 0 ? color : Color.BLACK);
        int cwidth = getMeasuredWidth();
        int cheight = getMeasuredHeight();
        // The half-side is a quarter of the width, so a 100-pixel cell gets a 50-pixel square.
        int square_length = cwidth / 4;
        canvas.drawRect(cwidth / 2 - square_length,
                cheight / 2 - square_length,
                cwidth / 2 + square_length,
                cheight / 2 + square_length,
                paint);


    }
}
