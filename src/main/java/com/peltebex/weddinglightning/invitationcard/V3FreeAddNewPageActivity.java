/*
 * Shows a three-column grid of page templates for one invitation and adds the tapped template as a
 * new page. The invitation id arrives as an intent extra and is used by both requests. The list
 * request to "/general/page" returns an OtherBean, and onRequestSuccess rebuilds the grid from it:
 * "invite" cards first, then a full-width header, then "general" cards. Tapping a card posts it to
 * "/page", sends a change broadcast on success and closes the screen. The screen also closes on
 * the "stop_music" or "create_card_success" broadcasts, and on result code 4102 for request code
 * 9.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.invitationcard.binder.CardItemViewBinder;
import com.peltebex.weddinglightning.invitationcard.binder.GeneralHeaderViewBinder;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.weddinglightning.invitationcard.bean.GeneralHeaderBean;
import com.peltebex.weddinglightning.invitationcard.bean.OtherBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 免费添加新页
 */

public class V3FreeAddNewPageActivity extends HaloBaseRecyclerActivity {
    /**
     * Created lazily in registerBroadCastReceiver and unregistered in onDestroy.
     */
    private CardBroadcastReceiver cardBroadcastReceiver;

    private List<CardBean> inviteCardList = new ArrayList<>();
    private List<CardBean> cardBeanList = new ArrayList<>();
    /**
     * Last list response. createLayoutManager's span lookup reads it to find the header position,
     * so it stays null and every cell spans 1 until the first response arrives.
     */
    private OtherBean cardBean;
    /**
     * Read from the intent in initData and sent with both the list and save requests.
     */
    private String invite_id;
    private static final String INVITATION_ID = "invitation_id";
    /**
     * Request type tags. onRequestSuccess compares its type argument against these to tell list
     * responses from save responses.
     */
    private static final String ACTION_GET_LIST = "request_wedding_card_puzzle_data";
    private static final String ACTION_POST_SAVE_PAGE = "request_save_current_page";
    /**
     * Id of the most recently tapped card, put into the save request's URL.
     */
    private String cardId;

    /**
     * 跳转方法
     *
     * @param activity
     */
    public static void start(Activity activity, String invitationId) {
        // The id travels under INVITATION_ID, the same key initData reads back.
        Intent intent = new Intent(activity, V3FreeAddNewPageActivity.class);
        intent.putExtra(INVITATION_ID, invitationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_card_page);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered during view setup so either broadcast can close this screen while it is open;
        // the null check inside prevents a second registration.
        registerBroadCastReceiver();
        initExtras();
    }

    private void initExtras() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Null when the extra is missing; requestNetData then sends no request.
        invite_id = intent.getStringExtra(INVITATION_ID);
        mTopBarCenterTitle.setText("添加新页");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Without an id no list is requested and no loading view is shown.
        if (!TextUtils.isEmpty(invite_id)){
            showLoadingView();
            loadData(true,invite_id);
        }
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // The click stores the card id and shows a blocking dialog before posting; the save branch
        // of onRequestSuccess hides it again whether the save succeeds or fails.
        adapter.register(CardBean.class, new CardItemViewBinder().setOnCardClickListener(new CardItemViewBinder.OnCardClickListener() {
            @Override
            public void onCardClick(CardBean cardBean) {
                cardId = cardBean.id;
                //进行保存
                showTranLoadingDialog();
                saveCurrentPage(invite_id,cardId);
            }
        }));
        // Renders the single GeneralHeaderBean that onRequestSuccess inserts between the two card
        // groups.
        adapter.register(GeneralHeaderBean.class, new GeneralHeaderViewBinder());
    }


    @Override
    public void refreshData() {
        // Refresh and load-more fetch the same complete list; they differ only in the loading mode
        // picked in loadData.
        loadData(true,invite_id);
    }

    @Override
    public void onLoadMore() {
        // No paging happens here: the response handler calls clearData before adding items, so
        // "more" replaces the grid instead of extending it.
        loadData(false,invite_id);
    }

    //加载卡片数据
    private void loadData(boolean showLoadingView,String invite_id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("invite_id",invite_id);
        // showLoadingView chooses between 3001 and 3002 for the third argument. The reply is
        // parsed as OtherBean and comes back through onRequestSuccess tagged ACTION_GET_LIST.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, showLoadingView ? 3001 : 3002, 5004, ACTION_GET_LIST, entity, ApiConstants.INVITATION_HOST + "/general/page", OtherBean.class, this);
    }

    //添加页
    private void saveCurrentPage(String invite_id,String cardId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The card id goes into the URL path via addUrlPart. The invitation id and empty image
        // path and image id go in as parameters.
        entity.addUrlPart("id",cardId)
                .add("invite_id", invite_id)
                .add("image_path","")
                .add("image_id","");
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2004, 4001, 3001, 5004, ACTION_POST_SAVE_PAGE, entity, ApiConstants.INVITATION_HOST+"/page", BaseHaloBean.class, this);
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Three columns, matching the i % 3 column arithmetic in onRequestSuccess.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Invite cards fill positions 0 to count-1, so the header sits at position count
                // and takes the whole row. Example: with 5 invite cards the header is at position
                // 5 and spans 3, every other cell spans 1. With no invite cards the header is at
                // position 0.
                return cardBean!=null&& cardBean.data!=null&& position == ListUtils.count(cardBean.data.invite)?3:1;
            }
        });
        return manager;
    }

    @Override
    public void onRequestSuccess(String type, int statusCode, String url, BaseHaloBean bean) {
        super.onRequestSuccess(type, statusCode, url, bean);
        if (ACTION_GET_LIST.equals(type)) {
            // Runs before the iRet check, so the content view replaces the loading view even when
            // the server reports an error.
            showContentView();
            cardBean = (OtherBean) bean;
            // iRet is compared as the string "1"; any other value shows the server's info text.
            if ("1".equals(cardBean.iRet)) {
                if (cardBean.data != null) {
                    // Empties the adapter's list first, so a refresh or load-more does not
                    // duplicate cards.
                    clearData();
                    // Edge margins of 15 dp and inner gaps of 7 dp, converted to pixels once for
                    // both loops.
                    int margin_15 = DensityUtil.dip2px(PelteBexApplication.getInstance(),15f);
                    int margin_7 = DensityUtil.dip2px(PelteBexApplication.getInstance(),7f);
                    if (ListUtils.count(cardBean.data.invite) > 0) {
                        for (int i = 0; i < cardBean.data.invite.size(); i++) {
                            CardBean cardBean1 = cardBean.data.invite.get(i);
                            // i % 3 is the grid column because invite cards start at position 0.
                            // The left column gets the wide left margin, the right column gets the
                            // wide right margin, and the middle gets 7 dp on both sides. Example:
                            // i = 5 gives column 2, with left 7 dp and right 15 dp.
                            switch (i % 3) {
                                case 0:
                                    cardBean1.left = margin_15;
                                    cardBean1.top = margin_7;
                                    cardBean1.right = margin_7;
                                    cardBean1.bottom = margin_7;
                                    break;
                                case 1:
                                    cardBean1.left = margin_7;
                                    cardBean1.top = margin_7;
                                    cardBean1.right = margin_7;
                                    cardBean1.bottom = margin_7;
                                    break;
                                case 2:
                                    cardBean1.left = margin_7;
                                    cardBean1.top = margin_7;
                                    cardBean1.right = margin_15;
                                    cardBean1.bottom = margin_7;
                                    break;
                            }
                        }
                        // Invite cards are added only when there is at least one of them.
                        addItems(cardBean.data.invite);
                    }
                    if (ListUtils.count(cardBean.data.general) > 0) {
                        for (int i = 0; i < cardBean.data.general.size(); i++) {
                            CardBean cardBean1 = cardBean.data.general.get(i);
                            // The column arithmetic restarts at 0 because the full-width header
                            // always begins a new row. Example: with 4 invite cards the last one
                            // sits alone at column 0, the header cannot fit in the remaining two
                            // columns and wraps to its own row, so general card 0 starts at column
                            // 0.
                            switch (i % 3) {
                                case 0:
                                    cardBean1.left = margin_15;
                                    cardBean1.top = margin_7;
                                    cardBean1.right = margin_7;
                                    cardBean1.bottom = margin_7;
                                    break;
                                case 1:
                                    cardBean1.left = margin_7;
                                    cardBean1.top = margin_7;
                                    cardBean1.right = margin_7;
                                    cardBean1.bottom = margin_7;
                                    break;
                                case 2:
                                    cardBean1.left = margin_7;
                                    cardBean1.top = margin_7;
                                    cardBean1.right = margin_15;
                                    cardBean1.bottom = margin_7;
                                    break;
                            }
                        }
                        // The header is added only when there are general cards, so the span
                        // lookup's header position can point past the last item.
                        addItem(new GeneralHeaderBean(), false);
                        addItems(cardBean.data.general);
                    }
                    // These run only when data is non-null, so after an empty body the refresh and
                    // load-more indicators are not finished here.
                    notifyAdapterChanged();
                    finishRefresh(100);
                    finishLoadMore(true);

                }
            } else {
                ToastUtil.show(this, cardBean.info);
            }
        } else if (ACTION_POST_SAVE_PAGE.equals(type)){
            // Dismissed on both outcomes so a failed save leaves the grid usable.
            hideTranLoadingDialog();
            if ("1".equals(bean.iRet)) {
                // Sends "invitation_card_page_info_is_changed" before closing, so receivers of
                // that action learn a page was added.
                BroadcastManager.getInstance().sendBroadcast(V3FreeAddNewPageActivity.this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                ToastUtil.show(this, bean.info);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the code V3GuestReturnActivity.start passes to startActivityForResult.
        // This screen closes only when that code comes back together with result code 4102.
        if (requestCode == 9&&resultCode==4102) {
            finish();
        }
    }

    //广播
    private void registerBroadCastReceiver() {
        if (cardBroadcastReceiver == null) {
            cardBroadcastReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            actions.add("create_card_success");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardBroadcastReceiver);
        }
    }

    /**
     * Calls the manager only if a receiver was ever created.
     */
    private void unregisterBroadCastReceiver() {
        if (cardBroadcastReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so the receiver stops calling finish once the
        // activity is gone.
        unregisterBroadCastReceiver();
    }

    /**
     * Both registered actions close the screen; a null or empty action is ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                } else if ("create_card_success".equals(action)) {
                    finish();
                }
            }
        }

    }

}
