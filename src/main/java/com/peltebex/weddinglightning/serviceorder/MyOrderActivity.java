/*
 * Shows the user's orders and lets them delete one. setView sets the layout and registers a
 * receiver for pay results, initView binds the adapter to the shared orders list, and loadData
 * requests that list. The list request and the delete request both report to onRequestSuccess,
 * which branches on the request tag. A delete runs from the adapter's delete click through a
 * confirm dialog and a request sent 500 ms later; on success it removes selectedOrder locally
 * rather than reloading. A pay_success broadcast reloads the list, and onDestroy unregisters the
 * receiver.
 */
package com.peltebex.weddinglightning.serviceorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.serviceorder.adapter.OrderListAdapter;
import com.peltebex.weddinglightning.serviceorder.bean.MyOrderBean;
import com.peltebex.weddinglightning.serviceorder.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.scrollview.NestListView;

/**
 * 我的订单
 */
public class MyOrderActivity extends HaloBaseHttpBarAppActivity {
    /**
     * Both requests use ORDER_URL and parse into MyOrderBean, so onRequestSuccess tells the list
     * response from the delete response only by these tags.
     */
    public static final String REQUEST_MY_ORDER_TAG = "request_my_order_data";
    public static final String REQUEST_DELETE_ORDER_TAG = "request_delete_order";

    private NestListView orderListView;

    private OrderListAdapter orderAdapter;
    /**
     * The adapter receives this list when it is built, so the list is only changed in place
     * (clear, addAll, remove) and then followed by notifyDataSetChanged.
     */
    private List<OrderBean> orders = new ArrayList<>();
    /**
     * The delete response removes this object, so it is set from the row click before the confirm
     * dialog opens and the request goes out.
     */
    private OrderBean selectedOrder;

    /**
     * Created once in cancelTimer; null means no receiver has been registered yet.
     */
    private PayResultReceiver payReceiver;

    /**
     * Opens this screen from any activity, sliding it in from the right.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyOrderActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);

        this.setContentView(R.layout.activity_my_order);

        // Despite its name, cancelTimer registers the pay-result receiver here.
        cancelTimer();
    }

    /**
     * 注册支付结果广播
     */
    protected void cancelTimer() {
        // The null check stops a second registration if this method runs again on the same
        // instance.
        if (payReceiver == null) {
            payReceiver = new PayResultReceiver();
            List<String> actions = new ArrayList<>();
            actions.add("pay_success");
            actions.add("pay_failed");
            BroadcastManager.getInstance().registerReceiver(this, actions, payReceiver);
        }
    }

    /**
     * The field is not reset to null after unregistering, so a later cancelTimer call would not
     * register the receiver again.
     */
    protected void unregisterPayReceiver() {
        if (payReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, payReceiver);
        }
    }

    @Override
    public void initView() {
        super.initView();
        orderListView = (NestListView) findViewById(R.id.lv_my_order);
        orderAdapter = new OrderListAdapter(this,orders);
        orderListView.setAdapter(orderAdapter);

        // A row delete click goes through the confirm dialog; position is not used.
        orderAdapter.setOrderItemListener(new OrderListAdapter.OrderItemListener() {
            @Override
            public void onDeleteClick(OrderBean order, int position) {
                selectedOrder = order;
                showDeleteConfirm(order.id);

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        requestMyOrderData();
    }

    /**
     * autoDismiss(false) keeps the dialog open after a button press, so each callback dismisses it
     * itself; a cancel by back or an outside tap deletes nothing.
     */
    private void showDeleteConfirm(final String orderId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content(R.string.good_order_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        performDelete(orderId);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

        builder.build();
        builder.show();
    }

    private void performDelete(final String orderId) {
        // The progress dialog stays up until the delete response reaches onRequestSuccess.
        showProgressDialog("正在删除请稍等···", true);
        // The request starts 500 ms after the confirm, on the looper of the thread that created
        // this Handler; an empty orderId sends nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderId)) {
                    requestDeleteOrder(orderId);
                }
            }
        }, 500);
    }

    private void requestMyOrderData() {
        // The list request carries only what build adds; the response is parsed into MyOrderBean
        // and comes back tagged REQUEST_MY_ORDER_TAG.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(this).requestDefault(
                2001,
                4001,
                REQUEST_MY_ORDER_TAG,
                requestParamsEntity,
                ApiConstants.ORDER_URL,
                MyOrderBean.class,
                this
        );
    }

    private void requestDeleteOrder(final String orderId) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        HttpRequestClient.getInstance(this).requestDefault(
                2005,
                4001,
                REQUEST_DELETE_ORDER_TAG,
                requestParamsEntity,
                ApiConstants.ORDER_URL,
                MyOrderBean.class,
                this
        );
    }

    @Override
    public void initData() {
        super.initData();
        topBarCenterTitle.setText("我的订单");
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, msg, result);
        // Branches on the tag given at request time; other tags get only the base class handling.
        if (tag.equals(REQUEST_MY_ORDER_TAG)) {
            MyOrderBean bean = (MyOrderBean) result;
            // An iRet of "1" marks success; any other value toasts info and switches the page to
            // its error state.
            if ("1".equals(bean.iRet)) {
                showOrders(bean);
            } else {
                ToastUtil.show(this, bean.info);
                showErrorState();
            }
        } else if (tag.equals(REQUEST_DELETE_ORDER_TAG))  {
            // Hides the progress and returns to the content state before reading the result, so a
            // failed delete also clears the spinner.
            hideProgressDialog();
            showContentState();
            if ("1".equals(result.iRet)) {
                // Updates the list locally instead of reloading: with 3 orders and the second one
                // confirmed, 2 remain and the adapter redraws; removing the last one shows the
                // empty state.
                if (selectedOrder != null && orders.size() > 0) {
                    orders.remove(selectedOrder);
                    ToastUtil.show(this, result.info);
                    orderAdapter.notifyDataSetChanged();
                    if (orders.size() == 0) {
                        stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
                    }
                }
            } else {
                ToastUtil.show(this, result.info);
                showErrorState();
            }
        }

    }

    /**
     * Null data or null lists leave the current orders unchanged; an empty list shows the empty
     * state without clearing orders.
     */
    private void showOrders(MyOrderBean bean) {
        showContentState();

        if (bean.data == null || bean.data.lists == null) return;
        if (bean.data.lists.size() == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
        } else {
            // Fills the list in place with clear and addAll, so the adapter keeps the same list
            // object it was given.
            orders.clear();
            orders.addAll(bean.data.lists);

            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the receiver registration made in setView.
        unregisterPayReceiver();
    }

    /**
     * Only pay_success triggers work, by requesting the order list again; pay_failed is received
     * and ignored.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("pay_success")) {
                requestMyOrderData();
            } else if (action.equals("pay_failed")) {
            }
        }
    }
}
