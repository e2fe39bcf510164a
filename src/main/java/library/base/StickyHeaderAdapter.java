/*
 * Wraps a multi-type adapter and reports a position as sticky only when that adapter holds a
 * StickyHeader object at that position.
 */
package library.base;

import android.content.Context;

import me.drakeet.multitype.MultiTypeAdapter;

public class StickyHeaderAdapter extends com.cylavio.multitypeadapter.sticky.ReflectiveStickyAdapter {
    public StickyHeaderAdapter(Context context, MultiTypeAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public boolean isStickyItem(int pos) {

        boolean ishead = false;
        // Any other adapter type makes every position non-sticky.
        if (adapter instanceof MultiTypeAdapter) {
            MultiTypeAdapter adapter = (MultiTypeAdapter) this.adapter;

            // pos indexes getItems() directly, so it must lie within the list's bounds.
            ishead = adapter.getItems().get(pos) instanceof StickyHeader;

        }

        return ishead;

    }
}
