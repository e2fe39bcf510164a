/*
 * Gives every RecyclerView item the same inset on all four sides, using the value as given in
 * pixels, so two neighbouring items end up twice the spacing apart.
 */
package library.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * spacing
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Inset per side in pixels; no dp conversion is done here.
     */
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

    }
}
