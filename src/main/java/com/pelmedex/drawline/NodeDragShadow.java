/*
 * Builds the drag image: a gray circle centred in a box the size of the dragged node, held at its
 * centre.
 */
package com.pelmedex.drawline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

final class NodeDragShadow extends View.DragShadowBuilder {

    private static Drawable background;
    private int width;
    private int height;

    public NodeDragShadow(View view) {
        super(view);

        background = new ColorDrawable(Color.LTGRAY);
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xFFAAAAAA);
        // width / 6 << 1 is (width / 6) * 2, because division binds tighter than the shift. A
        // 90-pixel node gives radius 30.
        canvas.drawCircle(width / 2, height / 2, width / 6 << 1, paint);
    }

    @Override
    public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        // Metrics are requested before drawing, so width and height are ready for onDrawShadow.
        width = getView().getWidth();
        height = getView().getHeight();
        background.setBounds(0, 0, width, height);
        outShadowSize.set(width, height);
        outShadowTouchPoint.set(width / 2, height / 2);
    }


}
