/*
 * Shows the user's card records as a single list fetched in one request, with no paging.
 * requestNetData shows the loading view and sends the request. A successful response is stored in
 * cardData, and showCardInfo then either shows the empty view or appends the records. Refresh and
 * load-more are both empty here, so only the first load ever fetches data.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.binder.CardRecordBinder;
import com.peltebex.weddinglightning.usercenter.bean.MineCardBean;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <p> 个人中心 我的卡劵 </p>
 */

public class MineCardActivity extends HaloBaseRecyclerActivity {
    private ImageView t2_lb_back;

    private static final String cardInfoTag = "REQUEST_CARD_INFO";
    /**
     * The latest successful card response, which showCardInfo reads.
     */
    private MineCardBean cardData;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineCardActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_card);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Only card record items are registered, so only those records can be added to the list.
        adapter.register(MineCardBean.RecordBean.class, new CardRecordBinder());
    }


    @Override
    public void refreshData() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The loading view stays up until showCardInfo handles a successful response.
        requestCardInfo();
    }

    private void requestCardInfo() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        // The request sends no page parameters, so the whole record list comes back in one
        // response.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001,
                3002,
                5002, cardInfoTag, entity, ApiConstants.MINE_CARD_URL, MineCardBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, id, msg, baseHaloBean);
        // A switch on a String needs compile-time constant labels, and cardInfoTag is a static
        // final literal. Any other tag matches no case and is ignored.
        switch (tag) {
            case cardInfoTag:
                if ("1".equals(baseHaloBean.iRet)) {
                    cardData = (MineCardBean) baseHaloBean;
                    showCardInfo();
                } else {
                    // The error toast uses the application instance as its context, unlike
                    // onRequestFailed, which uses getContext.
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, code, msg, baseHaloBean);
        ToastUtil.show(getContext(), baseHaloBean.info);
    }

    private void showCardInfo() {
        // If data or record is missing, the content view is shown and the method returns early.
        if (cardData == null || cardData.data == null || cardData.data.record == null) {
            showContentView();
            return;
        }

        showContentView();
        if (cardData.data.record.size() == 0) {
            // An empty record list shows the state layout's empty view. A non-empty list is
            // appended to the adapter instead.
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            notifyAdapterChanged();
        } else {
            addItems(cardData.data.record);
            finishRefreshWithDelay();
        }
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("我的卡券");
        // The status bar stays opaque and not full-screen: the base activity's default.
    }
}
