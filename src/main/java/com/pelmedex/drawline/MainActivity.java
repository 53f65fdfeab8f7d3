/*
 * Runs the puzzle screen. refreshLevel reads the current level's file from app storage, decodes it
 * as base64 JSON into a cell string and a solution path, and fills the GridLayout with node views.
 * showHint and the touch and drag listeners grow a shared stack of linked nodes through pushNode
 * and popUntil. When a path ends on a circle (drags also need the full solution length),
 * finishLevel colors the path red, saves progress and posts a reload two seconds later, while busy
 * blocks input.
 */
package com.pelmedex.drawline;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridLayout;

import com.pelmedex.common.ADBaseActivity;
import com.pelmedex.common.AppInitializer;
import com.yuqian.drawoneline.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends ADBaseActivity {

    /**
     * The row width of the level's cell string. Cell indexes, node rows and columns, and solution
     * entries are all measured in it, even when the grid shows fewer columns.
     */
    private static int gridSize = 6;
    /**
     * One char per cell: '1' is plain, '2' is a circle, '3' is a square, and any other char adds
     * no view.
     */
    private char[] cells = null;
    /**
     * The solution path as cell indexes in order. The drag listener finishes a level only when the
     * path holds this many nodes.
     */
    int[] solution = null;
    private int columns = 0;
    private int rows = 0;

    /**
     * The nodes of the drawn path, with the start at the bottom. The listeners change it only
     * through pushNode and popUntil.
     */
    Stack<NodeView> pathStack = new Stack<NodeView>();
    GridLayout gridLayout = null;

    private View.OnTouchListener touchListener = new NodeTouchListener(this);
    private NodeDragListener dragListener = new NodeDragListener(this);

    private int finishedCount = 0;
    /**
     * Set while a finished level waits to reload, or when no level loaded. showHint and both
     * listeners then ignore input.
     */
    boolean busy = false;


    /**
     * Convert an index of a grid that is {@code gridSize} cells wide
     * to the index of the child in the grid laid out with {@code columns} columns.
     *
     * @param index the index of solution
     * @return the mapped index of grid
     */
    private int toGridIndex(int index) {
        // Example with gridSize 6 and 4 columns: index 13 is row 2, column 1, which gives child
        // 2*4+1 = 9.
        return index / gridSize * columns + index % gridSize;
    }


    /**
     * When the solution finds out, the path node should be set to RED color,
     * and populate the next level
     */
    final void finishLevel() {
        // The path is recolored red before the stack is cleared below.
        for (int i = 0; i < pathStack.size(); i++) {
            NodeView pathNode = pathStack.get(i);
            pathNode.color = Color.RED;
            pathNode.invalidate();
        }

        // report the finished level
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", String.valueOf(currentLevel));
        com.b.a.b.a(context, "levelFinish", params);


        // busy stays true until refreshLevel clears it, so touches, drags and showHint are
        // ignored during the 2 second pause.
        pathStack.clear();
        busy = true;

        currentLevel++;
        // commit writes synchronously, so the new level is stored before the reload is posted.
        prefs.edit().putInt("game_level", currentLevel).commit();
        // remember the highest level reached
        if (currentLevel > maxLevel) {
            maxLevel = currentLevel;
            prefs.edit().putInt("max_sgame_level", maxLevel).commit();
        }

        SoundManager.getInstance(context).playSound(SoundManager.CORRECT, 0);
        // LoadLevelTask calls refreshLevel after two seconds, and refreshLevel clears busy.
        gridLayout.postDelayed(new LoadLevelTask(this), 2000L);
        finishedCount++;
        // An interstitial is shown after the 21st finished level, or the 10th once past level 40,
        // and then the counter restarts.
        if (finishedCount > 20 || (currentLevel > 40 && finishedCount > 9)) {
            finishedCount = 0;
            showInterstitial();
        }
    }

    /**
     * Rebuilds the grid for currentLevel. A failure while reading or parsing the file leaves
     * columns at 0, the grid empty and busy set.
     */
    @Override
    public final void refreshLevel() {

        super.refreshLevel();

        busy = false;
        // a path drawn on the old nodes does not carry over to the new ones
        pathStack.clear();
        // These are reset first so that a failed load leaves no stale layout behind.
        solution = null;
        columns = 0;
        rows = 0;
        try {
            // level files are grouped 35 per pack and named bb/<pack>_<number>
            int fileNumber = currentLevel % 35;
            if (fileNumber == 0) {
                fileNumber = 35;
            }
            // Example: level 36 is file 2_1, level 35 is 1_35 and level 70 is 2_35.
            String fileName = String.format("bb/%d_%d", currentLevel / 35 + (currentLevel % 35 == 0 ? 0 : 1),
                    fileNumber);
            File levelFile = new File(getFilesDir(), fileName);
            InputStream inputStream = new FileInputStream(levelFile);
            String content = "";

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line = null;


            while ((line = bufferedReader.readLine()) != null) {
                content += line;
            }
            bufferedReader.close();
            inputStreamReader.close();
            // If decoding throws, the raw text is parsed as JSON instead.
            try {
                //decode the base64 string
                content = new String(Base64.decode(content.getBytes(), Base64.DEFAULT));

            } catch (Exception ex2) {
            }
            JSONObject levelData = new JSONObject(content);
            // 'b' holds the cell string and 's' holds the solution indexes.
            String block = levelData.getString("b");
            cells = block.toCharArray();

            JSONArray solutionArray = levelData.getJSONArray("s");
            solution = new int[solutionArray.length()];
            for (int i = 0; i < solutionArray.length(); i++) {
                // optInt gives 0 for an entry that is not a number.
                solution[i] = solutionArray.optInt(i);
            }


            // The first '0' in the cell string sets the column count. With no '0', or with one
            // past index 8, the grid uses gridSize columns. Example: a string starting "1120"
            // gives 3 columns.
            columns = block.indexOf('0');

            if (columns == -1 || columns > 8) {
                columns = gridSize;
            }
            // rows becomes the deepest row the solution reaches, plus one. Example: with gridSize
            // 6, a largest index of 20 is row 3, which gives 4 rows.
            for (int i = 0; i < solution.length; i++) {
                if (rows < solution[i] / gridSize) {
                    rows = solution[i] / gridSize;
                }
            }
            rows++;


        } catch (Exception ex) {
            // no level to play: the empty grid takes no hint
            busy = true;
        }

        gridLayout.removeAllViews();

        // columns is still 0 only when loading failed before it was set, which leaves the grid
        // empty.
        if (columns != 0) {
            gridLayout.setColumnCount(columns);


            // The cell size is the smaller of two shares: the width after a 60dp margin and the
            // height after a 180dp margin. Example at density 3 on a 1080x2340 screen with 6
            // columns and 4 rows: (1080-180)/6 = 150 and (2340-540)/4 = 450, so cells are 150
            // pixels square.
            int viewNodeSizeByWidth = getResources().getDisplayMetrics().widthPixels
                    - (int) (getResources().getDisplayMetrics().density * 60f);
            viewNodeSizeByWidth /= columns;

            Display display = getWindowManager().getDefaultDisplay();
            Point realSize = new Point();

            display.getRealSize(realSize);


            int viewNodeSizeByHeight = realSize.y - (int) (getResources().getDisplayMetrics().density * 180f);
            viewNodeSizeByHeight /= rows;


            int viewNodeSize = viewNodeSizeByHeight < viewNodeSizeByWidth ? viewNodeSizeByHeight : viewNodeSizeByWidth;


            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(viewNodeSize, viewNodeSize);
            // The solution's last cell is drawn as a circle even when its code is '1'.
            int endIndex = solution[solution.length - 1];

            for (int i = 0; i < cells.length; i++) {
                char cellIcon = cells[i];
                if (cellIcon == '1' || cellIcon == '2' || cellIcon == '3') {
                    NodeView cellNode = null;
                    if (cellIcon == '2' || i == endIndex) {
                        cellNode = new CircleNode(this);
                    } else if (cellIcon == '1') {
                        cellNode = new PlainNode(this);
                    } else if (cellIcon == '3') {
                        cellNode = new SquareNode(this);
                    }


                    cellNode.setIndex(i);
                    // Row and column come from gridSize, so the drag listener's adjacency test
                    // works in level-file coordinates.
                    cellNode.column = i % gridSize;
                    cellNode.row = i / gridSize;
                    gridLayout.addView(cellNode, layoutParams);
                    // Squares get no listeners, so they cannot start a drag or be entered by one.
                    if (cellIcon == '3') {
                        continue;
                    }
                    cellNode.setOnTouchListener(touchListener);
                    cellNode.setOnDragListener(dragListener);
                }
            }
        }
    }

    /**
     * Pops and unlinks every node above node, which makes node the path end. If node is not on the
     * stack, the loop empties it.
     */
    final void popUntil(NodeView node) {

        if (pathStack.empty()) {
            return;
        }
        NodeView peeked = pathStack.peek();
        while (peeked != node) {
            NodeView popped = pathStack.pop();
            popped.inPath = false;
            popped.parent = null;
            popped.child = null;
            popped.invalidate();
            if (pathStack.empty()) {
                break;
            } else {
                peeked = pathStack.peek();
            }

        }
        node.child = null;
        node.invalidate();
    }


    /**
     * Appends node as the new path end and links it both ways with parent, which is null for a
     * first node. A node already on the stack is ignored, so no cell appears twice.
     */
    final void pushNode(NodeView node, NodeView parent) {
        Log.d("MainActivity", "pushStackNode：" + node.toString());
        if (pathStack.search(node) != -1) {
            Log.e("MainActivity", "node already pushed : " + node.toString());
            return;
        }
        node.inPath = true;
        node.parent = parent;

        node.child = null;
        node.invalidate();
        if (parent != null) {
            parent.child = node;
            parent.invalidate();
        }

        pathStack.push(node);
        gridLayout.invalidate();
    }

    /**
     * Adds the next correct node to the path. The path is checked against the solution, read
     * backward when the first node is not solution[0], and is cut back to the last matching node
     * at the first mismatch. The next solution cell is then pushed, and landing on a circle
     * finishes the level. Example: with a 5-cell solution and a 2-node path started at its end,
     * entries 4 and 3 match, so solution[5-1-2] = solution[2] is pushed.
     */
    @Override
    public final void showHint() {
        if (busy) {
            return;
        }
        int solutionTrend = 1;
        int nextIndex;
        NodeView currentNode = null;
        // With no path, the first solution cell is pushed here, and the code below adds
        // solution[1].
        if (pathStack.empty()) {
            currentNode = (NodeView) gridLayout.getChildAt(toGridIndex(solution[0]));
            pushNode(currentNode, null);
            nextIndex = 1;
        } else {
            if (pathStack.get(0).getIndex() != solution[0]) {
                solutionTrend = 0;
            }
            for (int i = 0; i < pathStack.size(); i++) {
                NodeView pathNode = pathStack.get(i);
                int index = solutionTrend != 0 ? i : solution.length - i - 1;
                if (pathNode.getIndex() != solution[index]) {
                    popUntil(i == 0 ? null : pathStack.get(i - 1));
                    break;
                }
                currentNode = pathStack.get(i);
            }
            nextIndex = pathStack.size();
        }
        int index;
        if (solutionTrend != 0) {
            index = solution[nextIndex];
        } else {
            index = solution[solution.length - 1 - nextIndex];
        }
        // When the grid shows fewer columns than gridSize, the cell index is mapped to its child
        // position.
        if (gridSize != columns) {
            nextIndex = toGridIndex(index);
        } else {
            nextIndex = index;
        }
        NodeView nextNode = (NodeView) gridLayout.getChildAt(nextIndex);
        pushNode(nextNode, currentNode);
        if (nextNode instanceof CircleNode) {
            finishLevel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d("MainActivity", "onCreate");


        // The grid is looked up before refreshLevel, which fills it.
        gridLayout = findViewById(R.id.grid);

        AppInitializer.init(context);

        refreshLevel();
        // Creates the sound singleton and loads its clips, unless an earlier call already did.
        SoundManager.getInstance(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MainActivity", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MainActivity", "onResume");

    }

}
