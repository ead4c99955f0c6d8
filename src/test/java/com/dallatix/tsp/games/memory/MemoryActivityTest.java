/*
 * Plays the memory game on a large landscape screen, reached through Home and the chooser, and
 * checks that a normal portrait screen hides the games button. The won test reads the activity's
 * cards and up arrays directly. It picks card 0, a card with a different face and a third card,
 * and checks that a double tap and a mismatch behave as the comment below describes. It then taps
 * every pair and expects the won dialog. The last test clears all but one content image and
 * expects the no-images dialog.
 */
package com.dallatix.tsp.games.memory;

import static com.dallatix.tsp.games.GameSteps.assertDialogCloses;
import static com.dallatix.tsp.games.GameSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.HomeActivity;
import com.dallatix.tsp.games.GameSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The class-level qualifiers make Home show the games button. The phone test overrides them for
 * itself alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class MemoryActivityTest {

    @Before
    public void setUp() throws Exception {
        GameSteps.installContent();
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void phonesHaveNoGamesButton() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.containerGames).getVisibility());
    }

    /**
     * The cell's view is built through the adapter, and the resource id its drawable came from is
     * returned. This tells the card back from a face.
     */
    private static int shown(MemoryActivity memory, int position) {
        GridView grid = memory.findViewById(R.id.gridMemory);
        return shadowOf(((ImageView) grid.getAdapter().getView(position, null, grid)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playedToTheEndIsWon() {
        MemoryActivity memory = GameSteps.openGame(R.id.btnMemory, MemoryActivity.class);
        String[] cards = memory.cards;
        // other is the first index whose card differs from card 0. third is 1 or 2, whichever
        // other is not. If cards[1] equals cards[0], other becomes 2 and third is 1.
        int other = 1;
        while (cards[other].equals(cards[0])) {
            other++;
        }
        int third = other == 1 ? 2 : 1;
        // The same card tapped twice is no pair; a mismatch ignores taps, then turns back after a second.
        tap(memory, R.id.gridMemory, 0);
        tap(memory, R.id.gridMemory, 0);
        tap(memory, R.id.gridMemory, other);
        tap(memory, R.id.gridMemory, third);
        assertTrue(memory.up[0] && memory.up[other]);
        assertFalse(memory.up[third]);
        assertNotEquals(R.drawable.card_back, shown(memory, 0));
        // Idling two seconds covers the one-second delay before the mismatched pair turns back.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(memory.up[0] || memory.up[other]);
        assertEquals(R.drawable.card_back, shown(memory, 0));

        // For each card not yet face up, the matching partner further on is found and both are
        // tapped. The inner condition stops the search once the card is up, which also skips cards
        // already matched as an earlier card's partner.
        for (int i = 0; i < cards.length; i++) {
            for (int j = i + 1; j < cards.length && !memory.up[i]; j++) {
                if (cards[j].equals(cards[i])) {
                    tap(memory, R.id.gridMemory, i);
                    tap(memory, R.id.gridMemory, j);
                    assertTrue(memory.up[i] && memory.up[j]);
                }
            }
        }
        // The won dialog has an empty title.
        assertDialogCloses(memory, "", memory.getString(R.string.memory_won));
    }

    @Test
    public void oneImageIsTooFew() {
        // Every row is cleared except the lowest _id among those with an image, so exactly one
        // image stays. The game is then built directly instead of through Home.
        GameSteps.clearImages("_id <> (select min(_id) from PoiContentToLanguage where PoiContentImage <> '')");
        MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        assertDialogCloses(memory, "", memory.getString(R.string.no_images));
    }
}
