/*
 * Plays the puzzle game and checks its shuffle. setUp collects, in database order, the puzzles
 * whose image path is not empty. The default route through Home must give nine tiles of the first
 * such image. Extras can pick the last image and a side of 2, which gives four tiles. solve swaps
 * every tile into place and checks that no dialog shows before the final swap. Then the dialog
 * must show that image's title and description and close the screen. A crafted Random checks that
 * shuffled never returns the solved order and still returns a permutation, and clearing every
 * image must bring up the no-images dialog.
 */
package com.dallatix.tsp.games.puzzle;

import static com.dallatix.tsp.games.GameSteps.assertDialogCloses;
import static com.dallatix.tsp.games.GameSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.dallatix.tsp.R;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.tsp.games.GameSteps;
import com.dallatix.tsp.games.puzzle.model.Puzzle;
import com.dallatix.tsp.games.puzzle.utilities.PuzzleIntentString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class PuzzleGamePlayActivityTest {

    /**
     * Each test gets a fresh instance, so the list is refilled from an empty start.
     */
    private final ArrayList<Puzzle> withImage = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        GameSteps.installContent();
        for (Puzzle puzzle : MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getPuzzleImages()) {
            if (!puzzle.pathImage.isEmpty()) {
                withImage.add(puzzle);
            }
        }
    }

    /** Puts every tile in place by swaps; no message shows before. */
    private static void solve(PuzzleGamePlayActivity puzzle) {
        // Places before the current one are already right, so the tile that belongs at place is
        // searched for from place onward. Tapping the two cells swaps them. For {2,0,1}: place 0
        // is found at 1, giving {0,2,1}; place 1 is found at 2, giving {0,1,2}.
        for (int place = 0; place < puzzle.order.length; place++) {
            int from = place;
            while (puzzle.order[from] != place) {
                from++;
            }
            if (from != place) {
                // The dialog must not appear before the last swap.
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
                tap(puzzle, R.id.gridPuzzle, place);
                tap(puzzle, R.id.gridPuzzle, from);
            }
        }
    }

    @Test
    public void solvedBySwapsShowsItsText() {
        PuzzleGamePlayActivity puzzle = GameSteps.openGame(R.id.btnPuzzle, PuzzleGamePlayActivity.class);
        // The default game has nine tiles, that is three by three, and shows the first image that
        // has a path.
        assertEquals(9, puzzle.order.length);
        assertFalse(PuzzleGamePlayActivity.isSolved(puzzle.order));
        solve(puzzle);
        assertDialogCloses(puzzle, withImage.get(0).title, withImage.get(0).description);
    }

    @Test
    public void extrasPickImageAndSide() {
        Puzzle last = withImage.get(withImage.size() - 1);
        // The extra must pick an image other than the default one; otherwise the test could not
        // tell them apart.
        assertNotEquals(withImage.get(0).id, last.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleGamePlayActivity.class)
                .putExtra(PuzzleIntentString.intent_puzzle_imageselected, last.id)
                .putExtra(PuzzleIntentString.intent_puzzle_difficult, 2);
        PuzzleGamePlayActivity puzzle = Robolectric.buildActivity(PuzzleGamePlayActivity.class, intent).setup().get();
        // Difficulty 2 gives four tiles, that is two by two.
        assertEquals(4, puzzle.order.length);
        solve(puzzle);
        assertDialogCloses(puzzle, last.title, last.description);
    }

    @Test
    public void shuffleNeverGivesTheSolvedOrder() {
        // The first pass leaves every tile in place, so the tiles are shuffled again.
        Random unlucky = new Random() {
            int calls;

            @Override
            public int nextInt(int bound) {
                // The first eight draws return bound - 1 and every later draw returns 0.
                return calls++ < 8 ? bound - 1 : 0;
            }
        };
        int[] order = PuzzleGamePlayActivity.shuffled(9, unlucky);
        assertFalse(PuzzleGamePlayActivity.isSolved(order));
        // Once sorted, the result must be exactly 0 through 8, so no tile is lost or repeated.
        Arrays.sort(order);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, order);
    }

    @Test
    public void noImageSaysSo() {
        // The condition "1" clears the image of every row.
        GameSteps.clearImages("1");
        PuzzleGamePlayActivity puzzle = Robolectric.buildActivity(PuzzleGamePlayActivity.class).setup().get();
        assertDialogCloses(puzzle, "", puzzle.getString(R.string.no_images));
    }
}
