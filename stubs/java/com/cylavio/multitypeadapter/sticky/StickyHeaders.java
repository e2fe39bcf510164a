// Stand-in for multitypeadapter's sticky-header builder: joins a sticky adapter to a RecyclerView through a
// StickyItemDecoration.
package com.cylavio.multitypeadapter.sticky;

import android.support.v7.widget.RecyclerView;

public class StickyHeaders {
    private ReflectiveStickyAdapter adapter;
    private RecyclerView recyclerView;

    public static StickyHeaders builder() {
        return new StickyHeaders();
    }

    public StickyHeaders adapter(ReflectiveStickyAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public StickyHeaders recyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public StickyItemDecoration build() {
        StickyItemDecoration decoration = new StickyItemDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        return decoration;
    }
}
