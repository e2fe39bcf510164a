/*
 * Binds a hotel's top cover section: a horizontal tab strip above a ViewPager of pictures, plus an
 * index label. bind flattens the TopCoverBean tree into one list of CoverItem pages. It stamps
 * each page with its first-level, second-level and group indices and its position within its
 * second-level tab, and builds matching TabBean and TabItem entries. The page listener maps the
 * current page back to its tabs through those indices to update the selection flags and the label,
 * and a tab click moves the pager. These callbacks share the holder's lists and selection fields,
 * which are rebuilt on every bind.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hotel.PhotoViewTabActivity;
import com.peltebex.weddinglightning.hotel.adapter.CoverPagerAdapter;
import com.peltebex.weddinglightning.hotel.bean.CoverItem;
import com.peltebex.weddinglightning.hotel.bean.CoverTopBean;
import com.peltebex.weddinglightning.hotel.bean.TabBean;
import com.peltebex.weddinglightning.hotel.bean.TabItem;
import com.peltebex.weddinglightning.hotel.bean.TopCoverBean;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TopCoverBinder extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // These casts throw a ClassCastException if this binder is ever given another item or
        // holder type.
        bindCover((TopCoverViewHolder) holder, (TopCoverBean) item);
    }

    @NonNull
    protected TopCoverViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_top_cover, parent, false);
        TopCoverViewHolder holder = new TopCoverViewHolder(root);
        return holder;
    }

    protected void bindCover(@NonNull TopCoverViewHolder holder, @NonNull TopCoverBean topCoverBean) {
        if (topCoverBean != null) {
            holder.bind(holder, topCoverBean);
        }
    }

    /**
     * Holds one cover section's views and state. The RecyclerView reuses holders, so bind resets
     * the lists and the pager listener each time.
     */
    static class TopCoverViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView tabRecycler;
        private TextView indexText;
        private ViewPager viewPager;
        private CoverPagerAdapter coverAdapter;

        private MultiTypeAdapter multiTypeAdapter;
        private TabBinder tabBinder;
        /**
         * This is the adapter's own item list: after each selection change it is refilled from
         * tabs and followed by notifyDataSetChanged.
         */
        private Items items = new Items();
        /**
         * Holds the pager's pages in order, so a page position indexes this list, and each item
         * carries the indices that lead back to its tabs.
         */
        private List<CoverItem> coverItems = new ArrayList<>();
        private List<TabBean> tabs = new ArrayList<>();
        /**
         * Tab and second-level item of the current page, read when a cover is clicked.
         */
        private TabBean selectedTab;
        private TabItem selectedItem;
        /**
         * Kept so that the previous bind's listener can be removed before a new one is added.
         */
        private ViewPager.OnPageChangeListener pageListener;

        TopCoverViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.view_pager_hotel);
            indexText = (TextView) itemView.findViewById(R.id.tv_pic_index);
            tabRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_tab);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tabRecycler.setLayoutManager(linearLayoutManager);
            tabRecycler.setItemAnimator(new DefaultItemAnimator());
            tabRecycler.setHasFixedSize(true);

            multiTypeAdapter = new MultiTypeAdapter();
            tabBinder = new TabBinder();
            // A tab click reports a pager position, the clicked TabBean, and the index of the
            // chosen second-level item within that tab.
            multiTypeAdapter.register(TabBean.class, tabBinder.setListener(new TabBinder.OnTabClickListener() {
                @Override
                public void onTabSelected(int pos, TabBean tabBean, int i) {
                    // Moving the pager to a different page also fires onPageSelected, which
                    // recomputes the selection from that page's CoverItem.
                    viewPager.setCurrentItem(pos);
                    // Tabs are matched by identity, and only the other tabs are cleared here, so
                    // the clicked tab's flags are left unchanged.
                    for (int j = 0; j < tabs.size(); j++) {
                        if (tabBean == tabs.get(j)) {
                            tabs.set(j, tabBean);
                            selectedTab = tabBean;
                            selectedItem = tabBean.list.get(i);
                        } else {
                            tabs.get(j).is_selected = false;
                        }
                    }
                    items.clear();
                    items.addAll(tabs);
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }));
            multiTypeAdapter.setItems(items);
            tabRecycler.setAdapter(multiTypeAdapter);
        }

        public void bind(TopCoverViewHolder holder, TopCoverBean topCoverBean) {
            coverItems.clear();
            // If the old listener stayed attached, a recycled holder would run an extra callback
            // for every earlier bind.
            if (pageListener != null) {
                viewPager.removeOnPageChangeListener(pageListener);
            }
            pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //处理选中以外的状态
                    for (int i = 0; i < tabs.size(); i++) {  //第一层标签是否选中
                        tabs.get(i).is_selected = false;
                        for (int j = 0; j < tabs.get(i).list.size(); j++) { //第二次标签是否选中
                            tabs.get(i).list.get(j).is_selected = false;
                        }
                    }
                    // The position must lie within coverItems, which holds the pages in the same
                    // order as the pager.
                    CoverItem coverItem = coverItems.get(position);
                    tabs.get(coverItem.tab_index).is_selected = true;
                    tabs.get(coverItem.tab_index).list.get(coverItem.tab_tab_index).is_selected = true;
                    selectedTab = tabs.get(coverItem.tab_index);
                    selectedItem = tabs.get(coverItem.tab_index).list.get(coverItem.tab_tab_index);

                    // The n/total label shows only for pic or pano tabs with more than one
                    // picture; for example, cover_index 3 in a tab with total 5 shows 4/5.
                    if (!TextUtils.isEmpty(selectedItem.tab_tab_type) && (selectedItem.tab_tab_type.equals("pic") || selectedItem.tab_tab_type.equals("pic") || selectedItem.tab_tab_type.equals("pano")) && selectedItem.total > 1) {
                        indexText.setVisibility(View.VISIBLE);
                        indexText.setText((coverItem.cover_index + 1) + "/" + selectedItem.total);
                    } else {
                        indexText.setVisibility(View.GONE);
                    }
                    items.clear();
                    items.addAll(tabs);
                    multiTypeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageListener);
            items.clear();
            tabs.clear();
            // Counts pictures across all tabs so far, which gives each second-level tab its
            // start_index in the pager.
            int index = 0;
            for (int i = 0; i < topCoverBean.cover.size(); i++) { //第一层标签
                TabBean tab = new TabBean();
                List<TabItem> tabItems = new ArrayList<>();
                for (int j = 0; j < topCoverBean.cover.get(i).list.size(); j++) { //第二层标签
                    CoverTopBean.ListBean listBean = topCoverBean.cover.get(i).list.get(j);
                    TabItem tabItem = new TabItem();
                    tabItem.tab_tab_title = listBean.title;
                    tabItem.tab_tab_type = listBean.type;
                    // For example, if the first second-level tab holds groups of 2 and 3 pictures,
                    // it gets start_index 0 and total 5, and the next tab gets start_index 5.
                    tabItem.start_index = index;
                    tabItems.add(tabItem);
                    int tabIndex = 0;
                    for (int k = 0; k < listBean.cover.size(); k++) {
                        for (int g = 0; g < listBean.cover.get(k).cover.size(); g++) {
                            // The bean's own CoverItem objects are updated in place, so the
                            // objects shown by the pager carry these indices.
                            CoverItem coverItem = listBean.cover.get(k).cover.get(g);
                            coverItem.tab_index = i;
                            coverItem.tab_tab_index = j;
                            coverItem.cate_index = k;
                            // Adding tabIndex carries the numbering across groups: with groups of
                            // 2 and 3 pictures, the second group's items get 2, 3 and 4.
                            coverItem.cover_index = tabIndex + g;
                            // Each item takes pano_url, type and version from its second-level
                            // entry, replacing whatever values it had.
                            coverItem.pano_url = listBean.pano_url;
                            coverItem.type = listBean.type;
                            coverItem.version = listBean.version;
                            coverItems.add(coverItem);
                        }
                        tabIndex += listBean.cover.get(k).cover.size();
                        index += listBean.cover.get(k).cover.size();
                    }
                    tabItem.total = tabIndex;
                }
                tab.type = topCoverBean.type;
                // These raw second-level entries are what onCoverClick reads to pass a tab's
                // picture groups on.
                tab.cover = topCoverBean.cover.get(i).list;
                tab.list = tabItems;
                tab.tab_index = i;
                // Only the first first-level tab starts selected, and every second-level item
                // starts unselected.
                if (i == 0) {
                    tab.is_selected = true;
                }
                tabs.add(tab);
                items.add(tab);
                multiTypeAdapter.notifyDataSetChanged();
            }


            //处理第一项状态
            if (!ListUtils.isEmpty(tabs) && !ListUtils.isEmpty(tabs.get(0).list) && !TextUtils.isEmpty(tabs.get(0).list.get(0).tab_tab_type) && (tabs.get(0).list.get(0).tab_tab_type.equals("pic") || tabs.get(0).list.get(0).tab_tab_type.equals("pano")) && tabs.get(0).list.get(0).total > 1) {
                indexText.setVisibility(View.VISIBLE);
                indexText.setText("1/" + tabs.get(0).list.get(0).total);
            } else {
                indexText.setVisibility(View.GONE);
            }

            // With no pictures, no new adapter is set and only a toast is shown.
            if (!ListUtils.isEmpty(coverItems)) {
                //初始选中项与第一页保持一致
                CoverItem firstItem = coverItems.get(0);
                // Taken from the first page's own indices, so the selection matches the tab that
                // page belongs to.
                selectedTab = tabs.get(firstItem.tab_index);
                selectedItem = selectedTab.list.get(firstItem.tab_tab_index);
                coverAdapter = new CoverPagerAdapter(itemView.getContext(), coverItems, ImageView.ScaleType.CENTER_CROP, new CoverPagerAdapter.OnCoverClickListener() {
                    @Override
                    public void onCoverClick(View v, CoverItem coverItem) {
                        // Only pic tabs open the photo viewer, and the type comes from the current
                        // page's second-level item, not from the clicked CoverItem.
                        String type = selectedItem.tab_tab_type;
                        if (!TextUtils.isEmpty(type) && type.equals("pic")) {
                            // Passes the clicked item and the picture groups of its second-level
                            // tab within the current first-level tab.
                            PhotoViewTabActivity.launch(v.getContext(), coverItem, selectedTab.cover.get(coverItem.tab_tab_index).cover);
                        }
                    }
                });
                viewPager.setAdapter(coverAdapter);
                viewPager.setCurrentItem(0);
            } else {
                ToastUtil.showToast(PelteBexApplication.getInstance(), "暂无图片资源");
            }
        }
    }
}
