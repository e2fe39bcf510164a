/*
 * Brand picker screen that loads brand groups from the network and shows them in a RecyclerView
 * with letter index headers. A tapped item is handed back to the caller as the activity result. On
 * a successful response, flattenCities turns the nested groups into a flat list, and
 * groupBrandsByFirstWord inserts one index item before each first-word group. The result fills the
 * brands list that the adapter shares and also feeds the letters to the IndexBar. A scroll
 * listener keeps a floating header label in sync with the first visible row and pushes it upward
 * as the next section header arrives.
 */
package com.peltebex.weddinglightning.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.log.Logger;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.hall.adapter.BrandAdapter;
import com.peltebex.weddinglightning.hall.bean.BrandAllBean;
import com.peltebex.weddinglightning.hall.bean.BrandItem;
import com.peltebex.weddinglightning.hall.view.IndexBar;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import library.util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * @desc: 品牌筛选页面
 */

public class BrandListActivity extends HaloBaseHttpAppActivity {
    /**
     * Intent extra key under which the chosen BrandItem is returned.
     */
    public static final String RESULT_BRAND = "result_brand";
    private RecyclerView brandRecycler;
    private IndexBar indexBar;

    private LinearLayoutManager layoutManager;
    private BrandAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is refilled in place (clear plus addAll)
     * rather than replaced.
     */
    private List<BrandItem> brands = new ArrayList<>();

    /**
     * Request tag used to route the brand list response in onRequestSuccess.
     */
    private static final String REQUEST_ALL_OPEN_CITY = "request_all_open_city";

    public static void start(Context context) {
        ActivityLauncher.startActivity(context , new Intent(context , BrandListActivity.class) ,false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_hotel);
    }

    @Override
    public void initView() {
        super.initView();
        this.brandRecycler = (RecyclerView) findViewById(R.id.recycle_brand);
        this.layoutManager = new LinearLayoutManager(this);
        this.brandRecycler.setLayoutManager(this.layoutManager);
        // The adapter receives the brands list by reference, so later changes show up after
        // notifyDataSetChanged.
        this.adapter = new BrandAdapter(this, brands);
        this.brandRecycler.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent();
                // The position indexes the grouped list, which includes the inserted index items
                // as well as the brands.
                intent.putExtra(RESULT_BRAND, (Serializable) brands.get(pos));
                setResult(8216, intent);
                finish();
            }
        });
        // Must run after the layout manager and adapter exist, because both listeners read them.
        this.initIndexBar();
        this.initIndexViews();
    }

    @Override
    public void initData() {
        super.initData();
        this.mTopBarCenterTitle.setText("品牌筛选");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        this.requestBrandList();
    }

    private void initIndexBar() {
        this.indexBar = (IndexBar) this.findViewById(R.id.index_bar);
        TextView selectedTv = (TextView) this.findViewById(R.id.selected_tv);
        this.indexBar.setSelectedIndexTextView(selectedTv);
        this.indexBar.setOnIndexChangedListener(new IndexBar.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String index) {
                // Linear scan for the first row whose first word equals the tapped letter. Index
                // items carry the uppercased group key, so the group's header row matches before
                // any of its brands. If nothing matches, the list does not move.
                for(int i = 0; i < brands.size(); ++i) {
                    if(index.equals(brands.get(i).getFirstWord())) {
                        // An offset of 0 puts the matched row flush with the top of the list.
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }

            }
        });
    }

    /**
     * Floating header overlaid on the list; its Y offset is moved by BrandScrollListener.
     */
    private View indexLayout;
    private TextView indexText;

    private void initIndexViews() {
        this.indexLayout = this.findViewById(R.id.ll_index);
        this.indexText = (TextView) this.findViewById(R.id.tv_index);
        this.brandRecycler.addOnScrollListener(new BrandListActivity.BrandScrollListener());
    }

    /**
     * Groups brands by first word while keeping the order in which each key first appears
     * (LinkedHashMap), without sorting. An empty first word goes under "#", and other keys are
     * uppercased. Each group then gets an index item first, labelled from its first brand, and its
     * last brand is marked hidden. For example, a("a"), b("a"), c("") gives keys [A, #] and the
     * list [idx A, a, b(hidden), idx #, c(hidden)]. Returns a map where "sortList" is the flat
     * list and "keys" is the Object[] of keys.
     */
    public Map<String, Object> groupBrandsByFirstWord(List<BrandItem> brands) {
        Map sortList = new LinkedHashMap();

        for (BrandItem brand : brands) {
            String key;
            if(TextUtils.isEmpty(brand.getFirstWord())) {
                key = "#";
            } else {
                key = brand.getFirstWord().toUpperCase();
            }

            // A duplicate key appends to the existing group, so groups stay contiguous even if the
            // input interleaves them.
            if(sortList.containsKey(key)) {
                ((List)sortList.get(key)).add(brand);
            } else {
                ArrayList keys1 = new ArrayList();
                keys1.add(brand);
                sortList.put(key, keys1);
            }
        }

        Object[] keys = sortList.keySet().toArray();
        List result = new ArrayList();

        // Each group has at least one element, so get(0) and size() - 1 are always valid here.
        for (Object o : keys) {
            result.add(this.createIndexItem(o.toString(), ((BrandItem)((List)sortList.get(o.toString())).get(0)).getLabel()));
            ((BrandItem)((List)sortList.get(o.toString())).get(((List)sortList.get(o.toString())).size() - 1)).setHide(true);
            result.addAll((Collection)sortList.get(o.toString()));
        }

        Logger.e("sortList", result.toArray().toString());
        Map mapResult = new HashMap();
        mapResult.put("sortList", result);
        mapResult.put("keys", keys);
        return mapResult;
    }

    /**
     * Builds a header row. isIndex=true is what sets it apart from real brands.
     */
    private BrandItem createIndexItem(String firstWord, String label) {
        BrandItem item = new BrandItem();
        item.setFirstWord(firstWord);
        item.setLabel(label);
        item.setIndex(true);
        return item;
    }

    /**
     * Pins the floating header. When the row just below the first visible one is a section header
     * whose top is inside the header's height, the floating header is shifted up by the overlap.
     * Otherwise it sits at Y 0.
     */
    private class BrandScrollListener extends RecyclerView.OnScrollListener {
        private int lastFirstVisible;
        /**
         * Stays 0 until the first scroll state change caches the measured height.
         */
        private int indexHeight;

        private BrandScrollListener() {
            // -1 ensures the first onScrolled call always refreshes the label.
            this.lastFirstVisible = -1;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Reads the height lazily here, since the view may not be measured yet when the
            // listener is attached.
            this.indexHeight = BrandListActivity.this.indexLayout.getMeasuredHeight();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisible = BrandListActivity.this.layoutManager.findFirstVisibleItemPosition();
            View view = BrandListActivity.this.layoutManager.findViewByPosition(firstVisible + 1);
            if(view != null) {
                if(view.getTop() <= this.indexHeight && this.isSectionHeader(firstVisible + 1)) {
                    // Example: with indexHeight 40 and the next header's top at 25, Y becomes -15,
                    // so the incoming header appears to push the floating one out.
                    BrandListActivity.this.indexLayout.setY((float)(view.getTop() - this.indexHeight));
                    Logger.e("vFlow", Integer.valueOf(view.getTop() - this.indexHeight));
                } else {
                    BrandListActivity.this.indexLayout.setY(0.0F);
                    Logger.e("vFlow", Integer.valueOf(0));
                }
            }

            // Updates the label only when the first visible position changes, so the text is not
            // reset on every pixel of scrolling.
            if(this.lastFirstVisible != firstVisible) {
                this.lastFirstVisible = firstVisible;
                BrandListActivity.this.indexText.setText(((BrandItem)BrandListActivity.this.brands.get(this.lastFirstVisible)).getLabel());
            }

        }

        private boolean isSectionHeader(int position) {
            // Treats adapter view type 0 as a section header row.
            return BrandListActivity.this.adapter.getItemViewType(position) == 0;
        }
    }

    private void requestBrandList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The tag routes the callback, BrandAllBean is the decode target, and this activity
        // receives the result.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4002, 3002, 5002, REQUEST_ALL_OPEN_CITY, entity, ApiConstants.BRAND_LIST, BrandAllBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String error_code, BaseHaloBean baseHaloBean) {
        // The superclass handler runs first, before the tag dispatch.
        super.onRequestSuccess(tag, flag, error_code, baseHaloBean);
        switch(tag) {
            case REQUEST_ALL_OPEN_CITY:
                // The loading state is left even when the bean is null or reports failure.
                showContentView();
                BrandAllBean bean = (BrandAllBean) baseHaloBean;
                if(bean == null) {
                    return;
                }

                // "1" in iRet marks success; any other value shows the server's info text as a
                // toast.
                if("1".equals(bean.iRet)) {
                    Map data = this.groupBrandsByFirstWord(this.flattenCities(bean.data));
                    this.brands.clear();
                    this.brands.addAll((List)data.get("sortList"));
                    Object[] keys = (Object[]) data.get("keys");
                    // The IndexBar needs strings, so each grouped key is converted in the same
                    // order the groups appear in the list.
                    String[] indexs = new String[keys.length];

                    for (int i = 0; i < keys.length; ++i) {
                        indexs[i] = keys[i].toString();
                    }

                    this.indexBar.setIndexs(indexs);
                    // The floating header is shown only when the list is non-empty, and it starts
                    // with the first row's label.
                    if (this.brands.size() > 0) {
                        this.indexText.setText(this.brands.get(0).getLabel());
                        this.indexLayout.setVisibility(View.VISIBLE);
                    }

                    this.adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, bean.info);
                }
        }

    }

    /**
     * Flattens the nested response into one BrandItem for each entry. Every entry takes its
     * group's pinyin as the first word and its alias_pinyin as the label, so all entries in one
     * group share the same grouping key. The title and value come from the entry itself. Groups
     * with no entries add nothing.
     */
    private List<BrandItem> flattenCities(BrandAllBean.AllCityBeanData data) {
        ArrayList brands = new ArrayList();
        int groupSize = ListUtils.count(data.list);

        for(int i = 0; i < groupSize; ++i) {
            BrandAllBean.AllCityBeanData.CityPingYin group = data.list.get(i);
            int size = ListUtils.count(group.list);

            for(int j = 0; j < size; ++j) {
                BrandItem brand = new BrandItem();
                brand.setFirstWord(group.pinyin);
                brand.setLabel(group.alias_pinyin);
                brand.setTitle(group.list.get(j).getTitle());
                brand.setValue(group.list.get(j).getValue());
                brands.add(brand);
            }
        }
        return brands;
    }
}
