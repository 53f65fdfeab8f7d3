/*
 * Grows the shared path as a drag passes over nodes. On entering a node, it first cuts the path
 * back if that node is already in it. It then appends the node when it is the first one, or when
 * it is horizontally or vertically next to the current end. Reaching a circle while the path holds
 * the solution's full length finishes the level. The other drag events only log, except exit,
 * which redraws the grid.
 */
package com.pelmedex.drawline;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

public final class NodeDragListener implements View.OnDragListener {

    private MainActivity activity;

    protected NodeDragListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {

        int action = event.getAction();
        NodeView enteredNode = (NodeView) v;

        switch (action) {

            case DragEvent.ACTION_DRAG_STARTED:
                Log.d("MainActivity", "ACTION_DRAG_STARTED----------------");
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d("MainActivity", "ACTION_DRAG_ENTERED----------------");
                // While a level is finishing or none is loaded, entering nodes changes nothing.
                if (activity.busy) {
                    break;
                }

                // Dragging back onto a node in the path undoes everything after it.
                if (activity.pathStack.search(enteredNode) != -1) {
                    activity.popUntil(enteredNode);
                }
                // Entering a circle before the path is one node short of complete pops back to it.
                // A circle not in the path empties the stack and becomes the new start below; one
                // already in the path becomes the end. Example: with an 8-cell solution, a 7-node
                // path skips this step, so the circle is pushed as the 8th node and finishes the
                // level.
                if (enteredNode instanceof CircleNode &&
                        activity.pathStack.size() != activity.solution.length - 1) {
                    activity.popUntil(enteredNode);


                }
                if (activity.pathStack.empty()) {
                    NodeView topNode = null;
                    if (topNode != enteredNode) {
                        activity.pushNode(enteredNode, topNode);
                        if (enteredNode instanceof CircleNode && activity.pathStack.size() == activity.solution.length) {
                            Log.d("MainActivity", "FINISH HAHAHAHA----------------");
                            activity.finishLevel();
                        }
                    }
                } else {
                    NodeView topNode = activity.pathStack.peek();
                    if (topNode != enteredNode) {

                        // only horizontally or vertically adjacent nodes can be linked
                        if (topNode == null || (Math.abs(topNode.row - enteredNode.row) <= 1
                                && Math.abs(topNode.column - enteredNode.column) <= 1
                                && Math.abs(topNode.column - enteredNode.column)
                                != Math.abs(topNode.row - enteredNode.row))) {

                            // The row and column differences must be 0 and 1 in some order. Going
                            // from (2,3) to (3,4) gives 1 and 1 and is refused as diagonal.
                            activity.pushNode(enteredNode, topNode);
                            if (enteredNode instanceof CircleNode && activity.pathStack.size() == activity.solution.length) {
                                Log.d("MainActivity", "FINISH HAHAHAHA----------------");
                                activity.finishLevel();
                            }
                        } else {
                            Log.d("MainActivity", "donot match");
                        }
                    }
                }
                break;


            case DragEvent.ACTION_DROP:
                Log.d("MainActivity", "ACTION_DROP" + "----------------");
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                Log.d("MainActivity", "ACTION_DRAG_ENDED" + "----------------");

                break;

            case DragEvent.ACTION_DRAG_EXITED:
                Log.d("MainActivity", "ACTION_DRAG_EXITED" + "----------------");
                activity.gridLayout.invalidate();
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                break;

            default:
                Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                break;
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
        // the rest of the drag's events.
        return true;
    }

}
