/*
 * Shows one menu section's entries as a single-column list. The section passed to newInstance is
 * read back from the arguments in initView, and each entry is drawn by MenuTypeViewBinder.
 * dismissProgressDialog shows the loading state and then appends the section's entries to the
 * adapter's items.
 */
package com.peltebex.weddinglightning.hall.detail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.hall.adapter.MenuTypeViewBinder;
import com.peltebex.weddinglightning.hall.bean.MenuSecListItem;
import com.peltebex.weddinglightning.hall.bean.MenuTypeListItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MenuDetailFragment extends BaseFragment {

    private MultiTypeAdapter adapter;
    private NestScrollRecyclerView recyclerView;
    private Items items;
    private MenuSecListItem menuSecItem;

    public static MenuDetailFragment newInstance(MenuSecListItem menuSecListItem) {
        MenuDetailFragment fragment = new MenuDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in initView.
        bundle.putSerializable("menuSecListItem", menuSecListItem);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hall_detail_menu_detail;
    }

    @Override
    public void initView() {
        super.initView();
        // This is null when the fragment was built without newInstance, and populateItems then
        // adds nothing.
        menuSecItem = (MenuSecListItem) getArguments().getSerializable("menuSecListItem");
        recyclerView = (NestScrollRecyclerView) rootView.findViewById(R.id.recycler_menu);
        if (recyclerView != null) {
            // A vertical grid with a span count of 1 that is not reversed lays the rows out one
            // per line.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
            adapter = new MultiTypeAdapter();
            items = new Items();
            adapter.register(MenuTypeListItem.class, new MenuTypeViewBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        populateItems();
    }

    private void populateItems() {
        if (menuSecItem != null) {
            // Entries are appended without clearing, so each dismissProgressDialog call adds the
            // section's list again. No adapter notification is made here.
            items.addAll(menuSecItem.list);
        }
    }
}
