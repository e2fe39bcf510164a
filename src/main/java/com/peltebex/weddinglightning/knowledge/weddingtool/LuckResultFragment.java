/*
 * Shows one of the two lucky-day lists from a wedding-date result, chosen by a tag, inside a
 * non-refreshing list that belongs to WedLuckResultActivity's pager. newInstance packs the tag and
 * the result payload into the arguments, and initData reads them back. Items are added and the
 * adapter notified only when dismissProgressDialog runs. Vertical scrolls of more than 20 pixels
 * are passed to the host activity through DualCallback, if the host implements it.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.knowledge.weddingtool.adapter.LuckBinder;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.DualCallback;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.LuckResultBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.view.LuckItemBean;

import library.view.ItemRenderer;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 结果页面子碎片
 */
public class LuckResultFragment extends BaseListFragment implements ItemRenderer {

    /**
     * Values for the type argument of newInstance; any other value makes dismissProgressDialog add
     * no items.
     */
    public static final String REFER_TAG="TAG_REFER";
    public static final String ALL_TAG="TAG_ALL";
    public static final String LUCK_TAG_KEY="LUCK_TAG";
    public static final String LUCK_DATA_KEY="LUCK_DATA";

    private String luckTag;
    private LuckResultBean.LuckResultData luckData;

    /**
     * Both pages of the result screen receive the same data object, and only the tag decides which
     * of its lists is shown. The data must be Serializable for putSerializable to accept it.
     */
    public static LuckResultFragment newInstance(String type, LuckResultBean.LuckResultData luckData){
        LuckResultFragment fragment=new LuckResultFragment();
        Bundle bundle=new Bundle();
        bundle.putString(LUCK_TAG_KEY,type);
        bundle.putSerializable(LUCK_DATA_KEY,luckData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_detail;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(LuckItemBean.class,new LuckBinder());
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData() {
        super.initData();
        // Relies on the fragment being created through newInstance; otherwise getArguments()
        // returns null and this line throws.
        luckTag=getArguments().getString(LUCK_TAG_KEY);
        luckData= (LuckResultBean.LuckResultData) getArguments().getSerializable(LUCK_DATA_KEY);
    }

    @Override
    public void bindData(Object o) {

    }

    @Override
    public void initView() {
        super.initView();

        // The whole list arrives in one payload, so pull-to-refresh and load-more are both turned
        // off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();

        // luckTag must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (luckTag){
            case REFER_TAG:
                addItems(luckData.recomm_luck_day);
                break;
            case ALL_TAG:
                addItems(luckData.all_luck_day);
                break;
        }

        // The adapter is notified once, after the selected list has been added in full.
        notifyAdapterChanged();
    }

    /**
     * Returns the list itself; the activity's header scroll container uses this view as the
     * scrollable child of the current page.
     */
    @Override
    public View registerEventBus() {
        return recyclerView;
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    protected void registerListener() {
        super.registerListener();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The 20 px dead zone ignores small jitter: dy = -25 calls onSecondary, dy = 30
                // calls onPrimary, and dy = 15 calls nothing.
                if (dy < -20) {
                    if (scrollListener != null) {
                        scrollListener.onSecondary();
                    }
                } else if (dy > 20) {
                    if (scrollListener != null) {
                        scrollListener.onPrimary();
                    }
                }
            }
        });
    }

    /**
     * Stays null when the host activity does not implement DualCallback, so both calls in the
     * scroll listener are guarded.
     */
    private DualCallback scrollListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only hosts that implement DualCallback are kept as the scroll listener.
        if (activity instanceof DualCallback) {
            scrollListener = (DualCallback) activity;
        }
    }
}
