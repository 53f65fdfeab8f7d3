/*
 * Draws an ordinary cell. Off the path it is a small square, gray or in its set color. On the path
 * the square is gone and only connectors toward linked neighbours are drawn.
 */
package com.pelmedex.drawline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public final class PlainNode extends NodeView {


    public PlainNode(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("NodeView", "onDraw");
        int cwidth = getMeasuredWidth();
        int cheight = getMeasuredHeight();
        Paint paint = new Paint();
        if (!inPath) {
            paint.setColor(color != 0 ? color : 0xFFAAAAAA);
            // An eighth of the width is the half-side, so a 100-pixel cell gets a 24-pixel square.
            int square_length = cwidth / 8;
            canvas.drawRect(cwidth / 2 - square_length,
                    cheight / 2 - square_length,
                    cwidth / 2 + square_length,
                    cheight / 2 + square_length,
                    paint);
        } else {

            paint.setColor(color != 0 ? color : Color.BLACK);
            // The first path node has no parent and the end node has no child, so each of them
            // draws a single connector.
            if (parent != null) {
                drawConnector(canvas, directionTo(parent));
            }
            if (child != null) {
                drawConnector(canvas, directionTo(child));
            }


        }

    }
}
