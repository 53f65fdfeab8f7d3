/*
 * Base view for one grid cell. It holds the cell's index in the level string, its row and column
 * in that string's layout, whether it is on the path, and links to the previous and next path
 * nodes, all set by MainActivity and the listeners. Subclasses draw their shape and use
 * directionTo with drawConnector to draw a line from the centre to the edge facing each linked
 * node.
 */
package com.pelmedex.drawline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class NodeView extends View {


    private int nodeIndex = -1;

    int row = -1;
    int column = -1;
    boolean inPath = false;
    NodeView parent = null;
    NodeView child = null;

    /**
     * 0 means unset, and drawers then use their own default.
     */
    int color = 0;

    public NodeView(Context context) {
        super(context);
    }

    public final int getIndex() {
        return nodeIndex;
    }

    /**
     * Returns 1 for left, 2 for up, 3 for right and 4 for down. Any row difference counts as
     * vertical, so a target one row down and one column right gives 4.
     */
    final int directionTo(NodeView target) {
        if (target.row == row) {
            if (target.column > column) {
                return 3;
            } else {
                return 1;
            }
        } else {
            if (target.row > row) {
                return 4;
            } else {
                return 2;
            }
        }
    }

    public final void setIndex(int index) {
        this.nodeIndex = index;
    }

    final void drawConnector(Canvas canvas, int direction) {
        int cwidth = getMeasuredWidth();
        int cheight = getMeasuredHeight();
        Paint paint = new Paint();
        // The line width is a twentieth of the cell: 5 pixels for a 100-pixel cell.
        int lineWidth = cwidth / 20;
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color != 0 ? color : Color.BLACK);
        int xPos = cwidth / 2;
        int yPos = cheight / 2;
        if (direction == 1) {//left
            xPos = 0;
        } else if (direction == 2) {
            yPos = 0;
        } else if (direction == 3) {
            xPos = cwidth;
        } else {
            yPos = cheight;
        }
        canvas.drawLine(cwidth / 2, cheight / 2, xPos,
                yPos, paint);
        // A small square over the centre joins the two connectors at a turn.
        canvas.drawRect(cwidth / 2 - lineWidth,
                cheight / 2 - lineWidth,
                cwidth / 2 + lineWidth,
                cheight / 2 + lineWidth,
                paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public String toString() {
        return "NodeView" + " index:" + nodeIndex + "   mRow:" + row + "  mColumn:" + column + "\n";
    }


}
