/*
 * Starts a drag when a circle or a node already in the path is touched and no level is busy. The
 * drag listener then extends the path wherever the finger goes.
 */
package com.pelmedex.drawline;

import android.content.ClipData;
import android.content.ClipDescription;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class NodeTouchListener implements View.OnTouchListener {

    private MainActivity activity;

    NodeTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Log.d("onTouch", "Event:" + event.getAction() + "   x:" + event.getX()
                + "   y:" + event.getY());
        NodeView nodeView = (NodeView) v;

        boolean startable = (nodeView.inPath || nodeView instanceof CircleNode);
        if (startable && !activity.busy) {
            // only circles and nodes already in the path can start a drag
            ClipData.Item item = new ClipData.Item((CharSequence) nodeView.getTag());
            ClipData dragData = new ClipData((CharSequence) nodeView.getTag(),
                    new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                    item);



            NodeDragShadow shadow = new NodeDragShadow(nodeView);
            nodeView.startDrag(dragData, shadow, null, 0);

            // a drag from a circle starts a new path
            if (nodeView instanceof CircleNode && !activity.busy) {

                // popUntil on a circle not in the path empties the stack, so the circle becomes
                // the new start. A circle already in the path is only cut back to.
                activity.popUntil(nodeView);
                activity.pushNode(nodeView, null);

            }

            // A touched path node becomes the path end, and everything after it is dropped.
            activity.popUntil(nodeView);


            return false;
        } else {
            return true;
        }
    }
}
