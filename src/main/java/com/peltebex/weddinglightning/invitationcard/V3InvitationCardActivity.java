/*
 * Shows the user's invitation cards in a two-column grid and lets them open, create or delete a
 * card. Card pages come from the card-list API, and each success reply tells refresh from
 * load-more by reading back the page parameter it was sent with, then resets or advances
 * pageIndex. Deleting goes through a confirm dialog and a short delayed request. A 500 ms timer
 * shows a progress dialog only if the reply is slow, and on success the card named by
 * selectedCardId is removed from the local list. A receiver registered in initView and removed in
 * onDestroy reloads the list on login, logout, profile change or refresh broadcasts.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.invitationcard.binder.MyCardBinder;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBean;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.invitationcard.manager.CardPreferences;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ListUtils;
import library.view.bageview.QBadgeView;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 请柬首页Activity
 */

public class V3InvitationCardActivity extends HaloBaseRecyclerActivity {

    /**
     * These tags are passed with each request and come back as requestCode, which is how
     * onRequestSuccess and onRequestFailed tell the replies apart.
     */
    private static final String CARD_LIST_REQUEST_TAG = "request_wedding_card_data";//请求列表数据的标识
    private static final String GUEST_RESPONSE_REQUEST_TAG = "request_guest_response";//请求修改回执的标识
    private static final String DELETE_CARD_REQUEST_TAG = "request_delete_wedding_card";//请求删除请柬的标识
    //登录，登出成功后需要刷新当前列表的Action
    public static final String EXIT_LOGIN_SUCCESS_ACTION = "exit_login_success";//登出成功的Action
    /**
     * Together with the login success action, these public actions form the set the receiver
     * registers for and reacts to.
     */
    public static final String REFRESH_CARD_LIST_ACTION = "refresh_card_list_data";//刷新数据的Action
    //如果用户修改了个人信息，请柬网页需要做出相应的变化
    public static final String HALO_BEAR_PREFIX = "halo_bear";//广播Action的字符前缀
    /**
     * The prefix is joined straight to the suffix with no separator between them.
     */
    public static final String USER_INFO_CHANGED_ACTION = HALO_BEAR_PREFIX + "invitation_user_info_is_changed";//用户修改了个人信息的Action
    //Bind Broadcast
    private CardBroadcastReceiver cardReceiver;
    /**
     * Holds the id of the card last picked for deletion. The delete success branch removes the
     * list item with this id, so it must be set before the request goes out.
     */
    private String selectedCardId;
    private FrameLayout titleFrame;
    private QBadgeView badgeView;

    /**
     * Opens this screen through ActivityLauncher from the given activity.
     */
    public static void start(Activity mActivity) {
        ActivityLauncher.startActivity(mActivity, new Intent(mActivity, V3InvitationCardActivity.class), true);

    }

    @Override
    public void initAdapter(MultiTypeAdapter multiAdapter) {
        // One binder renders every MyCardBeanDataList item. Its listener sends delete taps to the
        // confirm dialog and card taps to the web editor.
        MyCardBinder cardItemViewBinder = new MyCardBinder();
        cardItemViewBinder.setListener(new MyCardBinder.OnMyCardClickListener() {

            @Override
            public void onDeleteClick(MyCardBeanDataList item) {
                if (item != null) {
                    // selectedCardId is overwritten only by a non-empty id. The delayed runnable
                    // and requestDeleteCard both skip an empty id.
                    if (!TextUtils.isEmpty(item.id)) {
                        selectedCardId = item.id;
                    }
                    showDeleteDialog(selectedCardId);
                }
            }

            @Override
            public void onCardClick(View view, MyCardBeanDataList item) {
                // Passes the card's edit URL, id and music id to the web editor, together with the
                // fixed operation string.
                V3EditWebViewCardActivity.start(V3InvitationCardActivity.this, item.edit_url, "无操作", item.id, item.music_id);
            }

        });
        // Binds the card bean class to its binder so the adapter can render the list items.
        multiAdapter.register(MyCardBeanDataList.class, cardItemViewBinder);
    }

    //显示删除请柬的弹窗
    private void showDeleteDialog(final String cardId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) means neither button closes the dialog on its own, so each callback
        // calls dismiss. cancelable(true) with canceledOnTouchOutside(false) lets the back key
        // close it but not an outside tap.
        builder.titleColorRes(R.color.app_title_bg_color).widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).content(R.string.card_delete_hint)
                .positiveText(R.string.dialog_ok).negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_main_color).negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {//确定
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // deleteCard only schedules work, so it returns at once and the dialog
                        // closes right after.
                        deleteCard(cardId);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {//取消
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 初始化倒计时
     */
    private void deleteCard(final String cardId) {
        // Both the duration and the tick interval are 1000 / 2 = 500 ms. onFinish therefore runs
        // once after half a second and shows the progress dialog, unless a response callback has
        // cancelled the timer first.
        mCountDownTimer = new CountDownTimer(1000 / 2, 1000 / 2) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showProgressDialog("正在删除请稍等···", true);
            }
        };
        mCountDownTimer.start();
        // The request is posted 50 ms later on this thread's looper. The timer is already running
        // by then, so any reply can cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(cardId)) {
                    requestDeleteCard(cardId);
                }
            }
        }, 50);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_card_homepage);

    }

    @Override
    public void initView() {
        super.initView();
        // Load-more is turned off on the refresh layout, which leaves pull-to-refresh as the
        // gesture that reloads the list.
        refreshLayout.setEnableLoadMore(false);
        // The null check in registerCardReceiver keeps a second call from registering the receiver
        // again.
        registerCardReceiver();
        titleFrame = ViewUtil.findView(mDecorView, R.id.frameTitle);
        findViewById(R.id.tv_help_feedback).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //跳转到帮助反馈界面
                V3HelpFeedbackActivity.start(V3InvitationCardActivity.this);
                // Each header button first opens its screen and then records an analytics event
                // under its own key.
                CommonParams.putCommonParams(getContext(), "inviation_help", new DataEventParams());

            }
        });
        findViewById(R.id.tv_guest_recover).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                V3GuestReturnActivity.start(V3InvitationCardActivity.this);
                CommonParams.putCommonParams(getContext(), "inviation_reply", new DataEventParams());

            }
        });
        findViewById(R.id.iv_card_add).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Starts card creation with request code 4104.
                V3ChooseImageTypeActivity.start(V3InvitationCardActivity.this, 4104, null, true);
                CommonParams.putCommonParams(getContext(), "inviation_make", new DataEventParams());

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        /**
         * 设置背景色
         */
        titleFrame.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_invite_up));
        // The white back icon and white title text sit over the bg_invite_up background set on
        // titleFrame just above.
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setText(getResources().getString(R.string.wedding_card));
        mTopBarCenterTitle.setTextColor(Color.WHITE);

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // setTitleBar pads titleFrame by the status bar height so the title sits below the bar.
        // statusBarDarkFont(false) keeps the status bar icons light.
        ImmersionBar.setTitleBar(this, titleFrame);
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The grid has two columns, and onSetupRecyclerView gives the spacing decoration the same
        // span count.
        return new GridLayoutManager(this, 2);
    }

    /**
     * 添加分割线
     */
    @Override
    public void onSetupRecyclerView(RecyclerView recyclerView) {
        super.onSetupRecyclerView(recyclerView);
        int spanCount = 2;
        // 16 dp is converted to pixels for the screen density. At density 3.0, for example, that
        // is 48 px.
        int spacing = DensityUtil.dp2px(this, 16f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spanCount, spacing, true));
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Always asks for page 0, so a successful reply clears the list before the new cards are
        // bound. Broadcast-triggered reloads go through here as well.
        requestCardList(true);
    }

    @Override
    public void refreshData() {
        // Pull-to-refresh also reloads page 0, but without the full-screen loading view.
        requestCardList(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after pageIndex and appends it to the list.
        requestCardList(false);
    }

    /**
     * 请求卡片列表数据
     */
    private void requestCardList(boolean isRefresh) {
        // A refresh sends page "0" and a load-more sends pageIndex + 1. After a refresh pageIndex
        // is 1, so the next load-more asks for page 2, and on success pageIndex becomes 2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? 0 + "" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "");
        // The refresh and load-more calls differ only in the third code. Passing this makes the
        // reply come back to onRequestSuccess or onRequestFailed.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, isRefresh ? 3001 : 3002, 5002, CARD_LIST_REQUEST_TAG, entity, ApiConstants.CARD_LIST, MyCardBean.class, this);
    }

    /**
     * 请求删除请柬数据
     *
     * @param cardID 请柬的ID
     */
    private void requestDeleteCard(String cardID) {
        if (!TextUtils.isEmpty(cardID)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("id", cardID)
                    .build();
            HttpRequestClient.getInstance(this).requestDefault(2005, 5002, DELETE_CARD_REQUEST_TAG, entity, ApiConstants.DELETE_CARD, BaseHaloBean.class, this);
        } else {
            // Reached only when called with an empty id directly, because the runnable in
            // deleteCard already skips one.
            ToastUtil.show(this, "该请柬Id不存在");
        }
    }

    /**
     * 请求成功的数据
     *
     * @param requestCode
     * @param responseCode
     * @param result
     * @param response
     */
    @Override
    public void onRequestSuccess(String requestCode, int responseCode, String result, BaseHaloBean response) {

        switch (requestCode) {
            case CARD_LIST_REQUEST_TAG://获取列表的数据
                // The content view replaces the loading view for every list reply, whether iRet
                // marks success or not.
                showContentView();
                // An iRet of "1" marks success. Any other value shows the server's info text and
                // leaves the list as it is.
                if ("1".equals(response.iRet)) {
                    MyCardBean myCardBean = (MyCardBean) response;
                    if (myCardBean.data != null) {
                        // Page "0" resets pageIndex to 1 and clears the items before binding. Any
                        // other page increments pageIndex.
                        if (myCardBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageIndex = 1;
                            clearData();
                        } else {
                            pageIndex++;
                        }
                        bindCardList(myCardBean);
                    }
                } else {
                    ToastUtil.show(this, response.info);
                }
                break;
            case DELETE_CARD_REQUEST_TAG://删除请柬的数据
                // Cancelling the timer keeps the progress dialog from appearing if the delete
                // returns within its 500 ms delay.
                mCountDownTimer.cancel();
                hideProgressDialog();
                if ("1".equals(response.iRet)) {
                    ToastUtil.show(this, response.info);
                    if (!TextUtils.isEmpty(selectedCardId)) {
                        // Removes only the first item whose id matches, then stops. If that
                        // empties the list, the empty view with the love image is shown.
                        for (int i = 0; i < items.size(); i++) {
                            if (selectedCardId.equals(((MyCardBeanDataList) items.get(i)).id)) {
                                items.remove(i);
                                notifyAdapterChanged();
                                if(ListUtils.isEmpty(items)) {
                                    mStateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint);
                                }
                                //在请刊之中找到这个选中的请刊,找到后删除并且更新
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.show(this, response.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int responseCode, String result, BaseHaloBean response) {
        super.onRequestFailed(requestCode, responseCode, result, response);
        // A delete that fails within 500 ms must not show the progress dialog afterwards.
        if (DELETE_CARD_REQUEST_TAG.equals(requestCode)) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 根据数据绑定List
     *
     * @param response 返回的数据
     */
    private void bindCardList(MyCardBean response) {
        // An empty list with no cards shown also resets the stored card info, so nothing stale is
        // left once the user has no cards.
        if (ListUtils.isEmpty(response.data.list)) {
            if (ListUtils.isEmpty(items)) {
                CardPreferences.getInstance().clear2(this);
                mStateLayout.showEmptyView(R.drawable.invitationcard_img, R.string.card_make_hint);
            }
            // Refresh is finished in both branches, so the pull indicator stops even when a page
            // comes back empty.
            finishRefreshWithDelay();
        } else {
            addItems(response.data.list);
            finishRefreshWithDelay();
            // updateLoadMoreState runs after the new items are added, so it sees the new count.
            updateLoadMoreState();
            notifyAdapterChanged();
        }
    }

    /**
     * Dynamic Register The Broadcast Receiver
     */
    private void registerCardReceiver() {
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            // The list holds the login success action plus the three public actions declared
            // above.
            List<String> sn = new ArrayList<>();
            sn.clear();
            sn.add("halo_houselogin_success");
            sn.add(EXIT_LOGIN_SUCCESS_ACTION);
            sn.add(REFRESH_CARD_LIST_ACTION);
            sn.add(USER_INFO_CHANGED_ACTION);
            BroadcastManager.getInstance().registerReceiver(this, sn, cardReceiver);
        }
    }

    /**
     * Dynamic UnRegister The Broadcast Receiver
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            // Runs before super.onDestroy so no further broadcast reaches the activity while it is
            // being torn down.
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    public void onDestroy() {
        unregisterCardReceiver();
        super.onDestroy();
    }

    /**
     * Define The Card Broadcast Receiver
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_houselogin_success".equals(action) || EXIT_LOGIN_SUCCESS_ACTION.equals(action) || USER_INFO_CHANGED_ACTION.equals(action) || REFRESH_CARD_LIST_ACTION.equals(action)) {
                    // Any of the four actions triggers a full reload from page 0, with the loading
                    // view shown.
                    requestNetData();
                }
            }
        }
    }
}
