/*
 * Screen for choosing a plan spec, started for a result with a plan id and an optional preselected
 * spec type. Spec data arrives as a sticky EventBus DataPlanSpecEvent; the subscription is
 * registered in requestNetData. An event is parsed only when its plan_id matches this screen's
 * plan. The handler then picks the preselected index, builds a horizontal card carousel driven by
 * CardScaleHelper, and fills the lower panel (gradient, title, description, price and a 3-column
 * menu grid). Swiping to a card refreshes the panel, and submit returns the current card's type
 * with result code 8225. setupTopList must run before updateSpecInfo because updateMenu reads
 * snapHelper.
 */
package com.peltebex.weddinglightning.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.speedrecyclerview.card.CardMargin;
import com.peltebex.app.speedrecyclerview.card.CardScaleHelper;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.eventbus.DataPlanSpecEvent;
import com.peltebex.weddinglightning.plan.bean.PlanSpecItem;
import com.peltebex.weddinglightning.plan.bean.PlanSpecMenuItem;
import com.peltebex.weddinglightning.plan.bean.PlanSpecMenuViewBinder;
import com.peltebex.weddinglightning.plan.bean.PlanSpecViewBinder;
import library.common.JsonUtils;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换套餐
 */

public class PlanSpecActivity extends HaloBaseHttpAppActivity {

    private RecyclerView topRecyclerView;
    private CardScaleHelper snapHelper;
    private GradientView topBgView;
    private HLTextView titleView;
    private HLTextView subtitleView;
    private RecyclerView menuRecyclerView;
    private MultiTypeAdapter menuAdapter;
    private Items menuItems;
    private HLTextView priceView;
    private HLTextView chooseNameView;
    private TextView submitView;

    /**
     * The cast selects the Serializable overload of putExtra; the value is still a String, so
     * setView reads it back with getStringExtra.
     */
    public static void start(Context mContext, String plan_id, String spec_type) {
        Intent intent = new Intent(mContext, PlanSpecActivity.class);
        intent.putExtra("plan_id", plan_id);
        intent.putExtra("select_spec_type", (Serializable) spec_type);
        ActivityLauncher.startActivityForResult(mContext, intent, true);
    }

    private String planId;
    private String specType;
    /**
     * Stays 0, which means the first card, when no spec type was passed or none of the items
     * matches it.
     */
    private int selectedIndex = 0;
    private List<PlanSpecItem> specItems;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_spec);
        specType = getIntent().getStringExtra("select_spec_type");
        planId = getIntent().getStringExtra("plan_id");
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("选择套餐");
        topBgView = findViewById(R.id.iv_top_bg);
        topRecyclerView = findViewById(R.id.rv_top);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        menuRecyclerView = findViewById(R.id.rv_menu);
        priceView = findViewById(R.id.tv_price);
        chooseNameView = findViewById(R.id.tv_choose_name);
        submitView = findViewById(R.id.tv_submit);

        menuAdapter = new MultiTypeAdapter();
        menuAdapter.register(PlanSpecMenuItem.class, new PlanSpecMenuViewBinder());
        menuItems = new Items();
        menuAdapter.setItems(menuItems);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        menuRecyclerView.setAdapter(menuAdapter);

        submitView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Submit does nothing until spec data has arrived. The chosen type comes from
                // snapHelper's current position rather than selectedIndex, so it reflects the card
                // the user swiped to.
                if (specItems != null) {
                    Intent intent = new Intent();
                    intent.putExtra("spec_type", specItems.get(snapHelper.getCurrentPosition()).type);
                    setResult(8225, intent);
                    finish();
                }
            }
        });
    }

    private void setupTopList() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        int item_margin = (int) getResources().getDimension(R.dimen.dp_275);
        // Side margin that centres one card on screen. For example, a 1080 px screen with dp_275
        // resolving to 825 px gives (1080 - 825) / 2 = 127 px.
        int left_margin = (ScreenUtil.getScreenWidth(this) - item_margin) / 2;
        adapter.register(PlanSpecItem.class, new PlanSpecViewBinder(new CardMargin(0, left_margin), planId));
        Items items = new Items();
        adapter.setItems(items);
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topRecyclerView.setAdapter(adapter);

        snapHelper = new CardScaleHelper();
        snapHelper.setSideMargin(left_margin);
        snapHelper.setItemSpace(0);
        snapHelper.setScale(0.85f, true);
        // The position is set before attaching so the carousel opens on the preselected card.
        snapHelper.setCurrentPosition(selectedIndex);
        snapHelper.attachToRecyclerView(topRecyclerView);
        snapHelper.setOnPageChangeListener(new CardScaleHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSpecInfo(position);
            }
        });

        // Cards are added only after the helper is attached and the page listener is set.
        items.addAll(specItems);
        adapter.notifyDataSetChanged();

    }

    //更新底部信息
    private void updateSpecInfo(int position) {
        // updateMenu reads snapHelper's current position, not the position argument. On the first
        // call they match because setupTopList set the helper to selectedIndex.
        updateMenu();
        // Color.parseColor throws IllegalArgumentException if background_color cannot be parsed.
        topBgView.setColors(ContextCompat.getColor(this, R.color.white), Color.parseColor(specItems.get(position).background_color));
        titleView.setText(specItems.get(position).title);
        subtitleView.setText(specItems.get(position).description);
        priceView.setText(specItems.get(position).price);
        chooseNameView.setText("您已选择：" + specItems.get(position).title);
    }

    private void updateMenu() {
        menuItems.clear();
        // The grid is replaced by the current card's area list.
        menuItems.addAll(specItems.get(snapHelper.getCurrentPosition()).area);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Because the subscriber is sticky, a DataPlanSpecEvent posted before registration is
        // delivered as soon as this runs, on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlanSpecEvent(DataPlanSpecEvent event) {
        // Events for other plans are ignored, and the screen keeps waiting.
        if (event.plan_id.equals(planId)) {
            specItems = JsonUtils.fromJsonList(event.data, new TypeToken<List<PlanSpecItem>>() {
            }.getType());
            showContentView();
            if (!TextUtils.isEmpty(specType)) {
                for (PlanSpecItem item : specItems) {
                    if (item.type.equals(specType)) {
                        selectedIndex = specItems.indexOf(item);
                        // The break keeps the first item whose type matches specType.
                        break;
                    }
                }
            }
            setupTopList();
            updateSpecInfo(selectedIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in requestNetData.
        EventBus.getDefault().unregister(this);
    }

}
