/*
 * Shows one gift's detail as a recycler list, fetched by the id passed in the launching intent. A
 * successful response fills the list with the gift data item followed by its content images, and
 * sets the bottom button and title according to the gift's type and received flag. Type 0 gifts
 * open an appointment dialog; type 1 gifts need a logged-in user and then open a payment sheet
 * offering Alipay or WeChat, whose success shows a confirmation popup that closes the page.
 * Scrolling fades in a top background and swaps the title bar between light and dark icon sets.
 * The loaded giftBean is shared state that gates every button action.
 */
package com.peltebex.weddinglightning.experience;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.experience.binder.StoreGiftDataBinder;
import com.peltebex.weddinglightning.experience.binder.StoreGiftImgBinder;
import com.peltebex.weddinglightning.experience.bean.StoreGiftBean;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.manager.module.PayModule;
import com.peltebex.weddinglightning.view.AppointController;

import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import com.peltebex.app.statusbar.StatusBarUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class StoreGiftActivity extends HaloBaseRecyclerActivity {

    /**
     * Extra key under which start() stores the gift id that initView() reads back.
     */
    private static final String GIFT_ID_KEY = "GIFT_ID";
    /**
     * Tags the detail request so onRequestSuccess() can tell its response apart from other keys
     * the base class delivers.
     */
    private static final String GIFT_DATA_REQUEST_KEY = "REQUEST_GIFT_DATA";

    /**
     * Read from the intent in initView(); used for the detail request, the appointment dialog and
     * the pay URL.
     */
    private String giftId;
    /**
     * Null until the detail request succeeds with iRet "1"; the button handlers check it before
     * acting.
     */
    private StoreGiftBean giftBean;
    private TextView orderButton;
    private FrameLayout titleBarLayout;
    private View topBackground, topLine;
    /**
     * Running sum of every vertical scroll delta in pixels, so it follows how far the list has
     * been scrolled from the top.
     */
    private int scrollOffset = 0;
    /**
     * True while the dark-icon bar is showing; keeps the same bar style from being reapplied on
     * every scroll event.
     */
    private boolean titleBarShown = false;

    private PopupWindow payPopup;
    private String userPhone;
    /**
     * Payment channel chosen in the pay sheet; reset to true each time the sheet opens.
     */
    private boolean alipaySelected = true;
    private PopupWindow purchaseSuccessPopup;

    public static void start(Context activity, String gift_id) {
        Intent intent = new Intent(activity, StoreGiftActivity.class);
        intent.putExtra(GIFT_ID_KEY, gift_id);

        ActivityLauncher.startActivity(activity, intent, false);
    }

    /**
     * Each item class gets its binder, matching what bindGiftData() adds: StoreGiftData for the
     * header item and StoreGiftImg for each content image.
     */
    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // register item data model class
        adapter.register(StoreGiftBean.StoreGiftData.class, new StoreGiftDataBinder());
        adapter.register(StoreGiftBean.StoreGiftImg.class, new StoreGiftImgBinder());
    }

    public void initLayoutManager() {
    }

    public void initItemDecoration() {
    }

    /**
     * The gift page neither refreshes nor pages; the base class asks for both.
     */
    @Override
    public void refreshData() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Shows the loading view before issuing the detail request; bindGiftData() switches to the
     * content view once valid data arrives.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestGiftData();
    }

    private void requestGiftData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", giftId)
                .build();

        // The four numbers go to the shared client as they are; the key comes back in the success
        // or failure callback and the body is parsed as StoreGiftBean.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                3002,
                5002,
                GIFT_DATA_REQUEST_KEY,
                entity,
                ApiConstants.STORE_GIFT_DETAIL,
                StoreGiftBean.class, this);
    }

    @Override
    public void registerListener() {
        super.registerListener();

        orderButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps do nothing until the detail has loaded.
                if (giftBean != null && giftBean.data != null) {
                    // A gift already received or paid (is_receive 1) leaves the button inert;
                    // bindGiftData() greys it in that case.
                    if (giftBean.data.is_receive == 1) {
                        return;
                    }
                    // Type 0 is the in-store gift and type 1 the reservation gift that must be
                    // paid, matching the titles bindGiftData() sets; any other type does nothing.
                    switch (giftBean.data.type) {
                        case 0:
                            // Opens the appointment dialog with the cached phone number and the
                            // gift id; confirming closes this page.
                            new AppointController(StoreGiftActivity.this, mDecorView, "TAG_STORE")
                                    .setListener(new AppointController.AppointListener() {
                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }

                                        @Override
                                        public void onDismiss2() {

                                        }
                                    }).show(userPhone, "", "", "", giftId);
                            break;
                        case 1:
                            // Paying needs a logged-in user; otherwise the quick-login prompt
                            // opens instead of the pay sheet, so the user taps again after logging
                            // in.
                            if (!BaseLoginBean.isLogin()) {
                                LoginGuard.getInstance().showQuickLogin(StoreGiftActivity.this);
                                break;
                            }
                            showPayPopup();
                            break;
                    }
                }
            }
        });

        // Share is offered only when the loaded gift carries share data.
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (giftBean != null && giftBean.data != null && giftBean.data.share != null) {
                    showShareDialog(giftBean.data.share);
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(String key, final int status, String message, BaseHaloBean data) {
        super.onRequestSuccess(key, status, message, data);
        if (GIFT_DATA_REQUEST_KEY.equals(key)) {
            // Only iRet "1" counts as a valid gift; any other value shows the server's info text
            // and leaves giftBean unchanged.
            if (data.iRet.equals("1")) {
                giftBean = (StoreGiftBean) data;
                bindGiftData();
            } else {
                ToastUtil.showToast(this, data.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String key, int status, String message, BaseHaloBean data) {
        super.onRequestFailed(key, status, message, data);
        // Shows the server message for any failed request, whatever its key.
        ToastUtil.showToast(this, data.info);
    }

    /**
     * Fills the list in order, the gift data as the first item then each content image, and
     * refreshes the adapter once at the end.
     */
    private void bindGiftData() {
        if (giftBean == null || giftBean.data == null) {
            return;
        }
        showContentView();
        addItem(giftBean.data);
        if (giftBean.data.content != null) {
            addItems(giftBean.data.content);
        }
        notifyAdapterChanged();

        // Button text and background depend on both type and is_receive: type 1 with is_receive 1
        // reads "已支付" (paid) on grey, while type 1 with 0 reads "立即支付" (pay now) on the gift tag
        // background.
        switch (giftBean.data.type) {
            case 0:
                if (giftBean.data.is_receive == 1) {
                    orderButton.setText("已领取");
                    orderButton.setBackgroundColor(Color.GRAY);
                } else {
                    orderButton.setText("预约领取");
                    orderButton.setBackground(getResources().getDrawable(R.drawable.bg_gift_tag));
                }
                mTopBarCenterTitle.setText("到店礼");
                break;
            case 1:
                if (giftBean.data.is_receive == 1) {
                    orderButton.setText("已支付");
                    orderButton.setBackgroundColor(Color.GRAY);
                } else {
                    orderButton.setText("立即支付");
                    orderButton.setBackground(getResources().getDrawable(R.drawable.bg_gift_tag));
                }
                mTopBarCenterTitle.setText("预约礼");
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBarLayout = (FrameLayout) findViewById(R.id.fl_titlebar);
        topBackground = findViewById(R.id.bg_top);
        topLine = findViewById(R.id.top_line);
        orderButton = (TextView) findViewById(R.id.tv_order);
        // finish() only schedules the close; the rest of this method still runs even when the id
        // is empty.
        giftId = getIntent().getStringExtra(GIFT_ID_KEY);
        if (TextUtils.isEmpty(giftId)) {
            finish();
        }
        // Cached phone number, later prefilled in the appointment dialog.
        userPhone = UserInfoCache.getUserInfo(getContext()).phone;
        // Despite its name this holds status bar height plus 44dp, the full title bar height, and
        // it also serves as the fade distance in the scroll listener.
        final int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity()) + DensityUtil.dp2px(this, 44.0F);
        titleBarLayout.getLayoutParams().height = statusBarHeight;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // The fade starts after 200px of scroll and reaches full opacity one title bar
                // height later: with a 200px bar, offset 300 gives 0.5 and offset 400 gives 1; the
                // next line clamps the result to 0..1.
                float offsetAlpha = (scrollOffset - 200) * 1.0f / statusBarHeight;
                offsetAlpha = offsetAlpha > 1 ? 1 : (offsetAlpha < 0 ? 0 : offsetAlpha);

                // The bar style flips at alpha 0.5, and titleBarShown makes each flip happen once
                // per crossing rather than on every scroll event.
                if (offsetAlpha > 0.5 && !titleBarShown) {
                    showDarkTopBar();
                } else if (offsetAlpha <= 0.5 && titleBarShown) {
                    showLightTopBar();
                }

                topBackground.setAlpha(offsetAlpha);
            }
        });

        // Starts transparent with light icons, matching a list scrolled to the top.
        topBackground.setAlpha(0f);
        showLightTopBar();
    }

    /**
     * Used once the background is mostly opaque: dark back and share icons, dark status bar text,
     * and the title and divider shown.
     */
    private void showDarkTopBar() {
        mTopBarBack.setImageResource(R.drawable.btn_back);
        mTopBarRightImage.setImageResource(R.drawable.hall_btn_share);
        // Calling init() again is what applies the changed status bar font colour.
        mImmersionBar.statusBarDarkFont(true).init();
        titleBarShown = true;
        mTopBarCenterTitle.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
    }

    /**
     * Variant for the transparent top: white icons, light status bar text, title and divider
     * hidden.
     */
    private void showLightTopBar() {
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarRightImage.setImageResource(R.drawable.hall_btn_share_white);
        mImmersionBar.statusBarDarkFont(false).init();
        titleBarShown = false;
        mTopBarCenterTitle.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh and auto load-more are switched off, consistent with the empty
        // refreshData() and onLoadMore().
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_store_gift);
    }

    /**
     * Builds a full-screen bottom sheet with the price and two payment choices; does nothing when
     * the gift has no price.
     */
    private void showPayPopup() {
        if (TextUtils.isEmpty(giftBean.data.price)) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_gift_pay, null, false);

        View popBackground = contentView.findViewById(R.id.bg_pop);
        LinearLayout popBottom = (LinearLayout) contentView.findViewById(R.id.ll_bottom);
        TextView priceText = (TextView) contentView.findViewById(R.id.tv_price);
        RelativeLayout alipayLayout = (RelativeLayout) contentView.findViewById(R.id.alipay_layout);
        RelativeLayout wechatpayLayout = (RelativeLayout) contentView.findViewById(R.id.wechatpay_layout);
        TextView okButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        final ImageView alipayImage = (ImageView) contentView.findViewById(R.id.iv_ali);
        final ImageView wechatpayImage = (ImageView) contentView.findViewById(R.id.iv_wechat);

        // The price string is shown as received with a yen sign in front, so "99" reads "¥99".
        priceText.setText("¥" + giftBean.data.price);
        // Each new sheet starts on Alipay, whatever was chosen last time.
        alipaySelected = true;

        // Tapping the area around the sheet closes it.
        popBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null) {
                    payPopup.dismiss();
                }
            }
        });

        // Consuming clicks on the sheet body keeps them from reaching the background listener, so
        // taps inside do not close the sheet.
        popBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pop bg, dont dismiss
            }
        });

        // The two channel rows toggle alipaySelected and swap the selected and unselected check
        // icons.
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayImage.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
                wechatpayImage.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
                alipaySelected = true;
            }
        });

        wechatpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayImage.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
                wechatpayImage.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
                alipaySelected = false;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen channel is sent as the payment field, "alipay" or "wx".
                String payMethod = alipaySelected ? "alipay" : "wx";
                // Only success changes the screen, closing the sheet and showing the success
                // popup; an error is only logged and a cancel does nothing, so the sheet stays
                // open in both cases.
                PayModule payView = new PayModule(StoreGiftActivity.this, StoreGiftActivity.this).setPayCallback(new PayModule.PayCallback() {

                    @Override
                    public void onPayStart() {
                    }

                    @Override
                    public void onPaySuccess(String msg) {
                        if (payPopup != null) {
                            payPopup.dismiss();
                        }
                        showPurchaseSuccessPopup();
                    }

                    @Override
                    public void onPayError(String msg) {
                        Log.e("hahahah", msg);
                    }

                    @Override
                    public void onPayCancel(String msg) {

                    }

                });
                // The request carries the id and "pay" as URL parts plus the payment field, and
                // PayModule sends it to GIFT_PAY.
                HLRequestParamsEntity entity = new HLRequestParamsEntity();
                entity.addUrlPart("id", giftId).addUrlPart("pay").add("payment", payMethod);
                payView.pay(ApiConstants.GIFT_PAY, entity);
            }
        });

        // Focusable full-screen window; with a background drawable set and outside touch enabled,
        // outside touches and the back key can dismiss it.
        payPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        payPopup.setAnimationStyle(R.style.popwin_anim_style);
        payPopup.setOutsideTouchable(true);
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        // With clipping off the window may extend past the screen edges, and the y offset of the
        // navigation bar height lifts the sheet above that bar.
        payPopup.setClippingEnabled(false);
        payPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payPopup.showAtLocation(mDecorView, Gravity.BOTTOM, 0, ImmersionBar.getNavigationBarHeight(this));
    }

    /**
     * Full-screen confirmation that reuses the appointment success layout with purchase texts; its
     * button closes both the popup and this page.
     */
    private void showPurchaseSuccessPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_appoint_success, null, false);

        TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
        TextView contentText = (TextView) contentView.findViewById(R.id.tv_pop_content);
        TextView tagText = (TextView) contentView.findViewById(R.id.tv_pop_tag);

        titleText.setText("购买成功");
        // The gift name is placed in front of the fixed success message.
        contentText.setText(giftBean.data.name + "购买成功！\n请在门店支付订单后进行兑换！");
        tagText.setText("可在“个人中心-我的卡券”中查看");

        TextView button = (TextView) contentView.findViewById(R.id.tv_confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseSuccessPopup.dismiss();
                finish();
            }
        });

        purchaseSuccessPopup = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // A fully transparent background, so only the layout's own backdrop shows.
        purchaseSuccessPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        purchaseSuccessPopup.setClippingEnabled(false);
        purchaseSuccessPopup.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }
}
