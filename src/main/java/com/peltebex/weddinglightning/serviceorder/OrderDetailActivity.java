/*
 * Shows one service order fetched by the id passed to start(), and lets the user pay for it, call
 * the merchant or open an IM chat. loadData sends the detail request, and onRequestSuccess routes
 * the REQUEST_ORDER_DETAIL reply to bindOrder, which fills four list adapters and the text views
 * and wires the click listeners from the returned bean. The pay button sends REQUEST_ORDER_PAY
 * with the payment name stored by bindOrder. That reply either runs the alipay helper in this
 * process or opens PayWebViewActivity with the pay URL and payId. Results from the web page come
 * back through the receiver registered in setView, whose success branch reloads the order.
 */
package com.peltebex.weddinglightning.serviceorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.manager.module.ImMessageSender;
import com.peltebex.weddinglightning.serviceorder.adapter.AdditionAdapter;
import com.peltebex.weddinglightning.serviceorder.adapter.DiscountAdapter;
import com.peltebex.weddinglightning.serviceorder.adapter.GoodsAdapter;
import com.peltebex.weddinglightning.serviceorder.adapter.PayRecordAdapter;
import com.peltebex.weddinglightning.serviceorder.bean.OrderBean;
import com.peltebex.weddinglightning.serviceorder.bean.OrderDetailBean;
import com.peltebex.weddinglightning.serviceorder.bean.PayBean;
import com.moor.imkf.model.entity.CardInfo;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ListUtils;
import library.util.ToastUtil;
import library.common.net.NetworkUtil;
import library.view.scrollview.ElasticScrollView;
import library.view.scrollview.NestListView;

public class OrderDetailActivity extends HaloBaseHttpBarAppActivity {
    private TextView totalPriceView;
    private TextView banquetTimeView;
    private TextView banquetAddressView;
    private TextView messageView;
    private TextView makeOrderTimeView;
    private TextView orderSnoView;
    private TextView priceView;
    private TextView payButton;
    private TextView toBePaidView;
    private TextView toBePaidStepView;
    private NestListView orderListView;
    private NestListView additionListView;
    private NestListView discountListView;
    private NestListView payRecordListView;
    /**
     * The adapters built in initView hold these same list instances, so bindOrder must clear and
     * refill them in place; reassigning a field would leave its adapter showing the old rows.
     */
    private List<OrderBean.OrderBeanDataInfo> goodsList = new ArrayList<>();
    private List<OrderBean.OrderBeanDataAddition> additionList = new ArrayList<>();
    private List<OrderBean.OrderBeanDataDiscount> discountList = new ArrayList<>();
    private List<OrderBean.OrderBeanPayRecord> payRecordList = new ArrayList<>();
    private GoodsAdapter goodsAdapter;
    private AdditionAdapter additionAdapter;
    private DiscountAdapter discountAdapter;
    private PayRecordAdapter payRecordAdapter;
    private TextView recordView;
    private TextView noRecordView;
    private LinearLayout bottomLayout;
    private LinearLayout lineLayout;
    private View themLine;
    private View lineTwo;
    private TextView originalPriceView;
    private ElasticScrollView scrollView;
    private ImageView discountImage;
    /**
     * Extra key used by start() to write the id and by initView to read it back.
     */
    private static final String ORDER_ID_KEY = "order_id";
    /**
     * Request tags; the HTTP client hands the tag back as the url argument of onRequestSuccess and
     * onRequestFailed, which switch on it.
     */
    private static final String REQUEST_ORDER_DETAIL = "request_order_detail";
    private static final String REQUEST_ORDER_PAY = "request_order_pay";
    /**
     * Id from the launching intent, used for the first load and for reloads; orderId below is the
     * id the server returned in the bound bean and is what the pay request uses.
     */
    private String intentOrderId;
    private String orderId;
    /**
     * Payment name from the last bound order; the pay click requires it, and the pay reply
     * switches on it to choose the in-process or web-page flow.
     */
    private String payment;
    private LinearLayout imkfLayout;
    private LinearLayout callLayout;
    com.m7.imkfsdk.KfStartHelper imkfHelper;
    private PayResultReceiver payResultReceiver;
    private OrderBean orderBean;
    /**
     * Pay record id from the bound order, passed to PayWebViewActivity as its order id for the
     * status check.
     */
    private String payId;
    private String pendingOrderId;

    /**
     * The slide transition is applied only when the context is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void start(Context context, String order_id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID_KEY, order_id);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The receiver is registered here and released in onDestroy, so it listens for the whole life
     * of the screen, including while PayWebViewActivity is in front.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        registerPayReceiver();
    }

    /**
     * Finds the views and attaches each NestListView to an adapter over its backing list. The
     * order id is read from the intent here so that loadData, which runs after this, can use it.
     */
    @Override
    public void initView() {
        super.initView();
        imkfHelper = new com.m7.imkfsdk.KfStartHelper(this);
        scrollView = (ElasticScrollView) findViewById(R.id.etScrollview);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        themLine = findViewById(R.id.them_line);
        lineLayout = (LinearLayout) findViewById(R.id.ll_line);
        lineTwo = findViewById(R.id.line_two);
        totalPriceView = (TextView) findViewById(R.id.tv_order_total_price);
        banquetTimeView = (TextView) findViewById(R.id.tv_banquet_time);
        banquetAddressView = (TextView) findViewById(R.id.tv_banquet_address);
        messageView = (TextView) findViewById(R.id.tv_message);
        makeOrderTimeView = (TextView) findViewById(R.id.tv_make_order_time);
        orderSnoView = (TextView) findViewById(R.id.tv_order_sno);
        priceView = (TextView) findViewById(R.id.tv_price);
        toBePaidView = (TextView) findViewById(R.id.tv_to_be_paid);
        toBePaidStepView = (TextView) findViewById(R.id.tv_to_be_paid_step);
        recordView = (TextView) findViewById(R.id.tv_record);
        noRecordView = (TextView) findViewById(R.id.tv_no_record);
        originalPriceView = (TextView) findViewById(R.id.tv_original_price);
        payButton = (TextView) findViewById(R.id.tv_pay);
        discountImage = (ImageView) findViewById(R.id.image_discount);

        orderListView = (NestListView) findViewById(R.id.nl_order);
        additionListView = (NestListView) findViewById(R.id.nl_addition);
        discountListView = (NestListView) findViewById(R.id.nl_discount);
        payRecordListView = (NestListView) findViewById(R.id.nl_pay_record);

        imkfLayout = (LinearLayout) findViewById(R.id.ll_imkf);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);

        goodsAdapter = new GoodsAdapter(this, goodsList);
        additionAdapter = new AdditionAdapter(this, additionList);
        discountAdapter = new DiscountAdapter(this, discountList);
        payRecordAdapter = new PayRecordAdapter(this, payRecordList);

        orderListView.setAdapter(goodsAdapter);
        additionListView.setAdapter(additionAdapter);
        discountListView.setAdapter(discountAdapter);
        payRecordListView.setAdapter(payRecordAdapter);

        intentOrderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    @Override
    public void initData() {
        super.initData();
        topBarCenterTitle.setText("订单详情");
    }

    /**
     * Copies the server order into the views and stores orderId, payment and payId for later
     * clicks. A pay status of "1" hides the bottom pay bar; any other value shows it with the
     * amount due, the step and the paid total, e.g. amount "200", step "2", pay_total "100" give
     * "\t¥200", "(2)" and "已付:\t¥100". Because each of those strings has a prefix,
     * setTextIfNotEmpty always sets them. Listeners are replaced on every call, so a reload
     * restores the normal pay click.
     */
    private void bindOrder(final OrderBean data) {
        if (data == null) return;
        orderId = data.id;
        String status = data.status;
        String type = data.pay.status;
        String payPrice = data.pay.pay_total;
        String step = data.pay.step;
        String toBePaidPrice = data.pay.amount;
        if ("1".equals(type)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            setTextIfNotEmpty(toBePaidView, "\t¥" + toBePaidPrice);
            setTextIfNotEmpty(toBePaidStepView, "(" + step + ")");
            setTextIfNotEmpty(originalPriceView, "已付:\t¥" + payPrice);
        }

        String totalPrice = data.amount;
        String banquetTime = data.marry_date;
        String banquetAddress = data.place;

        String message = data.remark;

        String time = data.created_at;

        String orderSno = data.order_no;

        // A null goods list leaves the rows from the previous bind in place.
        if (data.goods != null) {
            goodsList.clear();
            goodsList.addAll(data.goods);
            goodsAdapter.notifyDataSetChanged();
        }

        // themLine is shown only for a non-empty addition list; a non-null but empty list keeps
        // its current visibility, and a null list hides it.
        if (data.addition != null) {
            if (!themLine.isShown() && data.addition.size()>0) {
                themLine.setVisibility(View.VISIBLE);
            }
            additionList.clear();
            additionList.addAll(data.addition);
            additionAdapter.notifyDataSetChanged();
        } else {
            themLine.setVisibility(View.GONE);
        }

        // Sizes lineTwo to half the measured width of the raw price text (without the "\t¥"
        // prefix) plus 39 px; a price measuring 120 px gives 60 + 39 = 99 px. The params object is
        // changed in place.
        if (!TextUtils.isEmpty(totalPrice)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineTwo.getLayoutParams();
            float v = totalPriceView.getPaint().measureText(totalPrice) * 1.0f / 2.0f;
            params.width = (int) v + 39;
            lineLayout.setVisibility(View.VISIBLE);
        }
        // Any non-null discount list, even an empty one, shows the discount image; null hides it.
        if (data.discount != null) {
            if (!discountImage.isShown()) {
                discountImage.setVisibility(View.VISIBLE);
            }
            discountList.clear();
            discountList.addAll(data.discount);
            discountAdapter.notifyDataSetChanged();
        } else {
            discountImage.setVisibility(View.GONE);
        }

        setTextIfNotEmpty(totalPriceView, "\t¥" + totalPrice);
        setTextIfNotEmpty(banquetTimeView, banquetTime);
        setTextIfNotEmpty(banquetAddressView, banquetAddress);
        setTextIfNotEmpty(messageView, message);
        setTextIfNotEmpty(makeOrderTimeView, time);
        setTextIfNotEmpty(orderSnoView, orderSno);

        // A non-empty step list shows the record header and hides the "no record" text; an empty
        // or null one does the reverse.
        if (!ListUtils.isEmpty(data.amount_step)) {
            if (!recordView.isShown()) {
                recordView.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
            }
            payRecordList.clear();
            payRecordList.addAll(data.amount_step);
            payRecordAdapter.notifyDataSetChanged();
        } else {
            recordView.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
        }

        // The scroll view is made visible only once an order has been bound.
        scrollView.setVisibility(View.VISIBLE);
        payment = data.pay.payment;
        payId = data.pay.id;

        // Needs both the server order id and a payment name. The button is disabled and the
        // loading dialog shown before the request; requestPay, onRequestSuccess and
        // onRequestFailed each re-enable it and dismiss the dialog on their pay paths.
        payButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (TextUtils.isEmpty(orderId)) return;
                if (TextUtils.isEmpty(payment)) return;
                showLoadingDialog();
                payButton.setEnabled(false);
                requestPay(payment, orderId);
            }
        });


        // Reads data.tel at click time from the bound bean. Since autoDismiss is off, each button
        // dismisses the dialog itself.
        callLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                final String tel = data.tel;
                new MaterialDialog.Builder(getActivity())
                        .titleColorRes(R.color.black)
                        .widgetColorRes(R.color.app_theme_main_color)
                        .cancelable(true)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .title("致电商家：")
                        .content(tel)
                        .positiveColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color))
                        .negativeColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color))
                        .positiveText(R.string.call_phone)
                        .negativeText(R.string.dialog_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call. If no app handles it, a toast is shown,
                                // and the finally block closes the dialog either way.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + tel));
                                    getActivity().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    ToastUtil.show(getActivity(), getActivity().getString(R.string.call_phone_device_not_supported));
                                    e.printStackTrace();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build().show();
            }
        });

        imkfLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // The share card is built from im_share, with the price given a "¥" prefix, and
                // set on the helper before the chat starts so it goes with the session.
                CardInfo info = new CardInfo(data.im_share.share_img, data.im_share.share_title, data.im_share.share_desc,
                        "¥" +data.im_share.share_price, data.im_share.share_url);
                imkfHelper.setCard(info);
                // The chat id is built as "peltebex_" + the stored hladcode + "_" + the user's IM
                // id.
                new ImMessageSender(OrderDetailActivity.this, OrderDetailActivity.this, imkfHelper).startChat("peltebex_" + AddressPrefs.getAddressValue("hladcode") + "_" + UserInfoCache.getUserInfo(OrderDetailActivity.this).im_user_id);
            }
        });

    }

    /**
     * A null or empty value leaves the text from the layout or from an earlier bind unchanged.
     */
    private void setTextIfNotEmpty(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * Also called after a successful payment to refresh the page. It sends nothing when the intent
     * carried no order id.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (intentOrderId != null) {
            requestOrderDetail(intentOrderId);
        }
    }

    /**
     * The id goes into the URL path, and the reply is parsed as OrderDetailBean and returned under
     * REQUEST_ORDER_DETAIL.
     */
    private void requestOrderDetail(String orderId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_ORDER_DETAIL, entity, ApiConstants.ORDER_URL, OrderDetailBean.class, this);
    }

    /**
     * Builds the URL from the id and a "pay" path part and sends the payment name as a parameter.
     * When offline, it undoes the disabled button and loading dialog set by the click before
     * showing the toast.
     */
    private void requestPay(String payName, String orderId) {
        if (NetworkUtil.isNetworkAvailable(this)){
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).addUrlPart("pay").add("payment", payName).build();
            HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_ORDER_PAY, entity, ApiConstants.ORDER_URL, PayBean.class, this);
        } else {
            payButton.setEnabled(true);
            dismissLoadingDialog();
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        }
    }

    @Override
    public void onRequestSuccess(String url, int type, String method, BaseHaloBean o) {
        super.onRequestSuccess(url, type, method, o);
        switch (url) {
            case REQUEST_ORDER_DETAIL:
                OrderDetailBean orderDetailBean = (OrderDetailBean) o;
                if (orderDetailBean != null) {
                    // An iRet of "1" marks success. Otherwise the server's info text is shown and
                    // the views keep their previous content.
                    if ("1".equals(orderDetailBean.iRet)) {
                        bindOrder(orderDetailBean.data);
                    } else {
                        ToastUtil.show(this, orderDetailBean.info);
                    }
                }
                break;

            case REQUEST_ORDER_PAY:
                final PayBean payBean = (PayBean) o;
                // The button and dialog are restored before the result is examined, so they
                // recover on every pay reply.
                payButton.setEnabled(true);
                dismissLoadingDialog();
                if (o.iRet.equals("1")) {
                    if (payBean != null) {
                        if (payBean.data != null) {
                            String pay_url = payBean.data.pay_url;
                            if(!TextUtils.isEmpty(pay_url)) {
                                // Payment values other than the two cases below do nothing after
                                // the reply.
                                switch (payment) {
                                    case "alipay":
                                        // In-process payment. On success, the inherited
                                        // autoShowLoading flag is cleared before loadData
                                        // refreshes the order; failure and cancel only show a
                                        // toast.
                                        com.peltebex.app.pay.alipay.AliPayHelper.pay(OrderDetailActivity.this, pay_url, new com.peltebex.app.pay.callback.PayCallback() {
                                            @Override
                                            public void onSuccess(String message) {
                                                autoShowLoading = false;
                                                loadData();
                                                ToastUtil.show(OrderDetailActivity.this, "支付成功");
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                ToastUtil.show(OrderDetailActivity.this, "支付失败");
                                            }

                                            @Override
                                            public void onCancel(String message) {
                                                ToastUtil.show(OrderDetailActivity.this, "支付取消");
                                            }
                                        });
                                        break;
                                    // Opens the payment page in PayWebViewActivity with payId. Its
                                    // outcome arrives later as a "pay_success" or "pay_failed"
                                    // broadcast to PayResultReceiver.
                                    case "alipay_qr":
                                        PayWebViewActivity.start(OrderDetailActivity.this, pay_url, "支付", payId);
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    // After a rejected pay request, the pay button is rewired to reload the order
                    // details. The bindOrder call from that reply installs the normal pay listener
                    // again.
                    ToastUtil.show(this,payBean.info);
                    payButton.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (!TextUtils.isEmpty(intentOrderId)) {
                                requestOrderDetail(intentOrderId);
                            } else {
                                ToastUtil.show(OrderDetailActivity.this,"订单id不存在");
                            }

                        }
                    });
                }
        }
    }

    /**
     * A failed pay request only undoes the button and dialog state set by the click and skips the
     * base handler. Any other tag is left to the base class.
     */
    @Override
    public void onRequestFailed(String url, int type, String method, BaseHaloBean o) {
        switch (url) {
            case REQUEST_ORDER_PAY:
                dismissLoadingDialog();
                payButton.setEnabled(true);
                break;
            default:
                super.onRequestFailed(url, type, method, o);
                break;
        }
    }

    /**
     * The receiver is released before the base teardown so no broadcast reaches this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        unregisterPayReceiver();
        super.onDestroy();
    }

    /**
     * The null check stops a second registration of the same receiver. The two actions listed are
     * the ones PayWebViewActivity broadcasts.
     */
    protected void registerPayReceiver() {
        if (payResultReceiver == null) {
            payResultReceiver = new PayResultReceiver();
            List<String> actions = new ArrayList<String>();
            actions.add("pay_success");
            actions.add("pay_failed");
            BroadcastManager.getInstance().registerReceiver(this, actions, payResultReceiver);
        }
    }

    protected void unregisterPayReceiver() {
        if (payResultReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, payResultReceiver);
        }
    }

    /**
     * On "pay_success", refreshes the order the same way the in-process success path does and then
     * notifies the merchant app; "pay_failed" only shows a toast.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("pay_success")) {
                autoShowLoading = false;
                loadData();
                ToastUtil.show(OrderDetailActivity.this, "支付成功");
                // Notify the merchant app's receiver so it can check for comments
                BroadcastManager.getInstance().sendExplicitBroadcast(PelteBexApplication.getInstance(),"comment_halo_merchant_app","com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
            } else if (action.equals("pay_failed")) {
                ToastUtil.show(OrderDetailActivity.this, "支付失败");
            }

        }
    }
}
