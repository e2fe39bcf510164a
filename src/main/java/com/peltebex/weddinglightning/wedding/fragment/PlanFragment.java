/*
 * Compose step showing plans for the chosen hall. The host calls setHall with the hall and table
 * count, and refreshData shows them in the header and asks for that hall's plans. onRequestSuccess
 * stores the reply's list for both the adapter and the 3D view. A tapped plan opens
 * UnityPlayerActivity with that plan, the hall, the table count and the whole plan list.
 */
package com.peltebex.weddinglightning.wedding.fragment;

import android.widget.TextView;

import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.hall.bean.HallDetailGoodsListBean;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;
import com.peltebex.weddinglightning.wedding.binder.ComposePlanBinder;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚礼自由搭配 选择方案：所选婚礼厅的方案，点击后在 3D 场景中查看该厅、桌数与方案
 */
public class PlanFragment extends StaticListFragment {

    private static final String PLAN_REQUEST_TAG = "REQUEST_PLAN_LIST";

    /**
     * Null until setHall, and refreshData does nothing while it is null.
     */
    private HotelDetailBean.Hall hall;
    /**
     * Kept as text because it is both shown in the header and passed on to the 3D view.
     */
    private String tableNum;
    /**
     * Kept separately from list so the 3D view receives every loaded plan, not just the tapped
     * one.
     */
    private List<BasePlanBean> plans = new ArrayList<>();
    private TextView hallText;

    /**
     * May come before the page is shown; the hall's plans are then asked for once it is created.
     */
    public void setHall(HotelDetailBean.Hall hall, String tableNum) {
        this.hall = hall;
        this.tableNum = tableNum;
        // hallText is set in initView, so while it is null the hall is only stored, to be used
        // when the page asks for its plans on creation.
        if (hallText != null) {
            refreshData();
        }
    }

    /**
     * Uses its own layout, which holds the hall header, instead of the shared list layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compose_plan;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(BasePlanBean.class, new ComposePlanBinder(new ComposePlanBinder.OnPlanClickListener() {
            @Override
            public void onPlanClick(BasePlanBean plan) {
                // Passes the plans field as it stands at tap time, which is the latest reply's
                // list.
                UnityPlayerActivity.startActivity(getActivity(), plan.id, plan.title, hall, tableNum, plans);
            }
        }));
    }

    @Override
    public void initView() {
        super.initView();
        hallText = (TextView) getView().findViewById(R.id.tv_hall);
    }

    @Override
    public void refreshData() {
        // Without a hall there is nothing to ask for, and the page stays empty until setHall
        // supplies one.
        if (hall == null) {
            return;
        }
        // A hall named H with tableNum "30" shows "H  30桌", with two spaces between name and
        // count.
        hallText.setText(hall.name + "  " + tableNum + "桌");
        // Asks for page 1 at 1000 per page, so one request covers up to 1000 plans; loading more
        // is disabled on this page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hotel_id", hall.hotel_id)
                .add("hall_id", hall.id)
                .add("page", "1")
                .add("per_page", "1000")
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, PLAN_REQUEST_TAG, entity, ApiConstants.GOODS_V3_URL, HallDetailGoodsListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        if (PLAN_REQUEST_TAG.equals(tag)) {
            HallDetailGoodsListBean goodsList = (HallDetailGoodsListBean) baseHaloBean;
            // A reply without data or list keeps the previous plans and skips
            // dismissProgressDialog.
            if (goodsList.data != null && goodsList.data.list != null) {
                // The same list goes to plans for the 3D view and to list for display.
                plans = goodsList.data.list;
                list = plans;
                dismissProgressDialog();
            }
        }
    }
}
