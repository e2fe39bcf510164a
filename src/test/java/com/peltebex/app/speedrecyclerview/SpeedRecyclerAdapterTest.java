/*
 * Checks the card sizes and margins that CardMargin and CardAdapterHelper apply to a bare View
 * when it is created and bound. The tests read the width and RecyclerView.LayoutParams margins
 * back from that view, using the screen width from the display metrics.
 */
package com.peltebex.app.speedrecyclerview;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.app.speedrecyclerview.card.CardAdapterHelper;
import com.peltebex.app.speedrecyclerview.card.CardMargin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedRecyclerAdapterTest {

    @Test
    public void cardsAreScreenWideLessTheSidesAndOnlyTheEndsTakeTheSideMargin() {
        // The assertions below show what these values do: 100 is the side margin, taken off the
        // screen width on both sides, and 10 is the gap between neighbors, split as 5 and 5.
        CardMargin margins = new CardMargin(10, 100);
        View card = new View(RuntimeEnvironment.getApplication());
        margins.onItemCreated(card);
        int screen = card.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screen - 200, card.getLayoutParams().width);

        // These are the left and right margins for positions 0, 1 and 2 of three cards. Only the
        // outer edges get 100, and two neighbors are 5 + 5 = 10 apart.
        int[][] expected = {{100, 5}, {5, 5}, {5, 100}};
        for (int position = 0; position < 3; position++) {
            // The same view is bound at each position, so each bind has to overwrite both margins.
            margins.onItemBound(card, position, 3);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) card.getLayoutParams();
            assertEquals(expected[position][0], params.leftMargin);
            assertEquals(expected[position][1], params.rightMargin);
        }
    }

    @Test
    public void aPagePaddingSeparatesTheCardsAndTheVisibleWidthAddsToTheSides() {
        CardAdapterHelper helper = new CardAdapterHelper(10, 20);
        View card = new View(RuntimeEnvironment.getApplication());
        helper.onCreateViewHolder(card);
        // 60 = 2 × (10 + 20): both values are taken off each side of the card.
        assertEquals(card.getResources().getDisplayMetrics().widthPixels - 60, card.getLayoutParams().width);
        helper.onBindViewHolder(card, 0, 2);
        // The first of two cards gets 10 + 20 = 30 on its outer side and only 10 on the side
        // facing its neighbor.
        assertEquals(30, ((RecyclerView.LayoutParams) card.getLayoutParams()).leftMargin);
        assertEquals(10, ((RecyclerView.LayoutParams) card.getLayoutParams()).rightMargin);
    }
}
