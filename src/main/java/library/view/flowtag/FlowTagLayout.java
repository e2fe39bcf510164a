/*
 * Lays out one child view per item of a ListAdapter in wrapping rows, using FlowLayout from the
 * com.zhy library. setAdapter registers the shared observer on the adapter, and every change or
 * invalidation of the adapter's data calls reloadData. reloadData drops all children and asks the
 * adapter for a fresh view for each position.
 */
package library.view.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * Shows the views of a ListAdapter in rows that wrap where a view no longer fits, and rebuilds
 * them when the adapter's data changes.
 */
public class FlowTagLayout extends FlowLayout {
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Setting the same adapter again only reloads. Registering the same observer a second time
        // would make Android's DataSetObservable throw IllegalStateException.
        if (this.adapter == adapter) {
            reloadData();
            return;
        }
        if (this.adapter != null) {
            // Unregistering the old adapter stops its later changes from rebuilding this layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The convertView is always null, so no view is reused: each reload builds every item
            // view again.
            addView(adapter.getView(i, null, this));
        }
    }
}
