/*
 * Draws a node as a filled circle in its color, black when none is set, and adds a connector
 * toward each linked path neighbour.
 */
package com.pelmedex.drawline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class CircleNode extends NodeView {

    public CircleNode(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(color != 0 ? color : Color.BLACK);
        int cwidth = getMeasuredWidth();
        int cheight = getMeasuredHeight();
        // The radius is a quarter of the width, so the circle spans half the cell: a 100-pixel
        // cell gets radius 25.
        canvas.drawCircle(cwidth / 2, cheight / 2, cwidth / 4, paint);
        if (parent != null) {
            drawConnector(canvas, directionTo(parent));
        }
        if (child != null) {
            drawConnector(canvas, directionTo(child));
        }
    }
}
