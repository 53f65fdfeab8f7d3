/*
 * Robolectric tests that play levels the way a user would: drags fed to the nodes' listeners,
 * hints, reloads and the level picker. Results are read from pathStack, node colours, played
 * sounds, the level and coin labels and the stored game_level. A test that needs another level
 * writes game_level before Game.start, so the activity loads that level from the unpacked files.
 */
package com.pelmedex.drawline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuqian.drawoneline.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Level 1 is cells 0,1,2,8,14,13,7,6,12 (circles 0 and 12); level 11 starts 6,0,1,2,8 beside square 14. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private static String text(MainActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Node indices in the order they were entered, as the lists asserted below show.
     */
    private static List<Integer> path(MainActivity game) {
        List<Integer> cells = new ArrayList<Integer>();
        for (Object node : game.pathStack) {
            cells.add(((NodeView) node).getIndex());
        }
        return cells;
    }

    private static MainActivity startAt(int level) throws Exception {
        // game_level is read when the game starts, so it must be written before Game.start.
        Game.prefs().edit().putInt("game_level", level).commit();
        return Game.start();
    }

    @Test
    public void drawingTheWholeLineFinishesTheLevel() throws Exception {
        MainActivity game = startAt(10);
        // solution lists level 10's cells in drawing order, and dragging through all of them
        // completes the line.
        int[] solution = game.solution.clone();
        Game.drag(game, solution);
        for (int cell : solution) {
            assertEquals(Color.RED, Game.node(game, cell).color);
        }
        assertTrue(Game.sounds(game).wasResourcePlayed(R.raw.correct));
        assertEquals(11, Game.prefs().getInt("game_level", 0));
        assertEquals(11, Game.prefs().getInt("max_sgame_level", 0));
        assertEquals(1, Game.logged("analytics", "event levelFinish {level=10}"));
        // The label changes only after 2000 ms: at 1999 ms it still reads 10, and one more
        // millisecond loads level 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals("10", text(game, R.id.level));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("11", text(game, R.id.level));
    }

    @Test
    public void reloadLoadsTheLevelAgain() throws Exception {
        MainActivity game = Game.start();
        Game.drag(game, 0, 1);
        NodeView start = Game.node(game, 0);
        game.findViewById(R.id.reload).performClick();
        // Reload builds new node views, so the old node object is gone and the path is empty.
        assertNotSame(start, Game.node(game, 0));
        assertEquals(asList(), path(game));
        assertEquals("1", text(game, R.id.level));
    }

    @Test
    public void pickerOpensUnlockedLevelsOnly() throws Exception {
        MainActivity game = Game.start();
        game.findViewById(R.id.select).performClick();
        LevelDialog picker = (LevelDialog) ShadowDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.dialog_grid);
        assertEquals(210, grid.getAdapter().getCount());
        // Position 9 shows level 10 as text, while position 10 is an ImageView, the locked form
        // that the click below refuses.
        assertEquals("10", ((TextView) grid.getAdapter().getView(9, null, grid)).getText().toString());
        assertTrue(grid.getAdapter().getView(10, null, grid) instanceof ImageView);

        grid.performItemClick(null, 10, 0);
        assertTrue(Game.sounds(game).wasResourcePlayed(R.raw.error));
        assertTrue(picker.isShowing());

        // Position 4 is level 5; the picker closes once the looper runs, and game_level stores 5.
        grid.performItemClick(null, 4, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals("5", text(game, R.id.level));
        assertEquals(5, Game.prefs().getInt("game_level", 0));
    }

    @Test
    public void soundSwitchTurnsTheSoundsOffAndOn() throws Exception {
        MainActivity game = Game.start();
        ImageView voice = game.findViewById(R.id.voice);
        voice.performClick();
        // getCreatedFromResId shows which drawable the button holds: mute when off, voice when on.
        assertEquals(R.drawable.mute, shadowOf(voice.getDrawable()).getCreatedFromResId());
        game.findViewById(R.id.select).performClick();
        assertFalse(Game.sounds(game).wasResourcePlayed(R.raw.select));

        voice.performClick();
        assertEquals(R.drawable.voice, shadowOf(voice.getDrawable()).getCreatedFromResId());
        game.findViewById(R.id.select).performClick();
        assertTrue(Game.sounds(game).wasResourcePlayed(R.raw.select));
    }

    @Test
    public void hintsFinishTheLevelCellByCellForACoinEach() throws Exception {
        MainActivity game = Game.start();
        int[] solution = game.solution.clone();
        // After hint h the path ends at solution[h] and coins read 10 - h. Level 1 has 9 cells, so
        // 8 hints finish it with 2 coins left.
        for (int hints = 1; hints < solution.length; hints++) {
            game.findViewById(R.id.search).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.consume_icon).performClick();
            assertEquals(String.valueOf(10 - hints), text(game, R.id.coin_text));
            // The last hint completes the level, so the top of the path is not checked then.
            if (hints < solution.length - 1) {
                assertEquals(solution[hints], game.pathStack.peek().getIndex());
            }
        }
        assertEquals(2, Game.prefs().getInt("game_level", 0));
    }

    @Test
    public void hintCostShownIsTheCostTakenOnEachLevel() throws Exception {
        MainActivity game = startAt(19);
        game.findViewById(R.id.search).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        // On level 19 a hint costs 1. On level 20 it costs 2, shown in search_text and in the
        // dialog, and taking it drops coins from 10 to 8.
        assertEquals("× - 1", ((TextView) hint.findViewById(R.id.consume_count)).getText().toString());
        hint.cancel();
        Game.prefs().edit().putInt("game_level", 20).commit();
        game.findViewById(R.id.reload).performClick();
        assertEquals("2", text(game, R.id.search_text));
        game.findViewById(R.id.search).performClick();
        // The same dialog object shows the new cost, so the game reuses it.
        assertEquals("× - 2", ((TextView) hint.findViewById(R.id.consume_count)).getText().toString());
        hint.findViewById(R.id.consume_icon).performClick();
        assertEquals("8", text(game, R.id.coin_text));
    }

    @Test
    public void hintWithoutCoinsOpensTheStore() throws Exception {
        // With no coins, the hint button opens the store's list instead of the hint dialog.
        Game.prefs().edit().putInt("total_coins", 0).commit();
        MainActivity game = Game.start();
        game.findViewById(R.id.search).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.list_view));
    }

    @Test
    public void diagonalsDistantCellsAndSquaresAreNotLinked() throws Exception {
        MainActivity game = startAt(11);
        // From 6 the drag reaches 0, rejects 7 (diagonal to 0) and 2 (two cells away), links 1, 2
        // and 8, and refuses square 14.
        Game.drag(game, 6, 0, 7, 2, 1, 2, 8, 14);
        assertEquals(asList(6, 0, 1, 2, 8), path(game));
    }

    @Test
    public void enteringAPathNodeCutsThePathBack() throws Exception {
        MainActivity game = Game.start();
        // Entering 1 again, already on the path, drops the 2 and 8 that follow it.
        Game.drag(game, 0, 1, 2, 8, 1);
        assertEquals(asList(0, 1), path(game));
    }

    @Test
    public void aCircleReachedTooEarlyStartsANewPath() throws Exception {
        MainActivity game = Game.start();
        // 12 is level 1's end circle; reached after only two cells, it starts a fresh path at 12.
        Game.drag(game, 0, 1, 12);
        assertEquals(asList(12), path(game));
    }

    @Test
    public void hintOnAPathFromTheEndCircleFollowsTheSolutionBackwards() throws Exception {
        MainActivity game = Game.start();
        // Starting from end circle 12, the path follows the solution in reverse, so after 12 and 6
        // the hint adds 7.
        Game.drag(game, 12, 6);
        game.showHint();
        assertEquals(asList(12, 6, 7), path(game));
    }

    @Test
    public void aMissingLevelFileLeavesAnEmptyGridThatTakesNoHint() throws Exception {
        MainActivity game = Game.start();
        // With bb/1_1 deleted, reloading level 1 builds no nodes, and a paid hint leaves the path
        // empty.
        new File(game.getFilesDir(), "bb/1_1").delete();
        game.findViewById(R.id.reload).performClick();
        assertEquals(0, game.gridLayout.getChildCount());
        game.findViewById(R.id.search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.consume_icon).performClick();
        assertTrue(game.pathStack.empty());
    }
}
