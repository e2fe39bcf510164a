/*
 * Shows a paged list of guest wishes in a pull-to-refresh list and lets the user delete one.
 * Requests go out through HttpRequestClient with a string tag, and onRequestSuccess picks its
 * branch by that tag. A list response either replaces the list or is appended to it. A delete
 * response removes the matching row. A delete runs in this order: tap, confirm dialog, progress
 * dialog, a delayed request, then removal of the row whose id equals the cached wishId.
 */
package com.peltebex.invitationcard.fragment;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.invitationcard.V3GuestReturnActivity;
import com.peltebex.invitationcard.binder.InvitationGuestWishViewBinder;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestWishBean;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestWishItem;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import library.base.bean.BaseHaloBean;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：宾客返回-祝福
 */

public class GuestWishFragment extends BaseListFragment {
    /**
     * Responses are routed by comparing their tag with these constants, so each request type needs
     * its own tag.
     */
    private static final String GUEST_WISH_DATA_TAG = "request_invite_guest_wish_data"; // 获取宾客祝福数据TAG
    private static final String GUEST_WISH_DELETE_TAG = "request_invite_guest_wish_delete"; // 删除宾客祝福TAG

    public static GuestWishFragment newInstance() {
        return new GuestWishFragment();
    }

    /**
     * 点击删除,缓存祝福ID
     */
    private String wishId;

    @Override
    protected int getLayoutId() {
        return com.peltebex.weddinglightning.R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // The delete listener fires from a row's delete action and hands over that row's item.
        adapter.register(InvitationGuestWishItem.class, new InvitationGuestWishViewBinder().setOnDeleteListener(
                new InvitationGuestWishViewBinder.OnWishDeleteListener() {
                    @Override
                    public void onDelete(InvitationGuestWishItem item) {
                        if (item != null) {
                            // wishId is the id of the wish tapped now, empty or not. The delete
                            // response later uses wishId to find the row to remove.
                            wishId = item.id;
                            showDeleteConfirm(wishId); // 显示删除提示
                        }
                    }
                }));
    }

    @Override
    public void refreshData() {
        // A refresh always asks for page "0", and the response handler treats that page as a
        // signal to clear the list.
        requestWishData(true);
    }

    @Override
    public RecyclerView.LayoutManager initImmersionBar() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void dismissProgressDialog() {
        // Besides closing the dialog, this override shows the loading state and requests the next
        // page (pageIndex + 1).
        super.dismissProgressDialog();
        showLoadingState();
        requestWishData(false);
    }

    @Override
    public void loadMoreData() {
        requestWishData(false);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, msg, bean);
        if (GUEST_WISH_DATA_TAG.equals(tag)) {
            showContent();
            if ("1".equals(bean.iRet)) {
                InvitationGuestWishBean guestWishBean = (InvitationGuestWishBean) bean;
                if (guestWishBean.data != null) {
                    // The page value is read back from the request parameters carried on the
                    // response. For example, page "0" resets pageIndex to 1 and clears the rows,
                    // while page "3", sent when pageIndex was 2, raises pageIndex to 3.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    handleWishData(guestWishBean);//处理祝福数据

                    // The host tab count is set from the server total only while the activity
                    // exists and is not finishing. The cast requires the host to be
                    // V3GuestReturnActivity.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((V3GuestReturnActivity) getActivity()).updateTabCount(guestWishBean.data.total, 0);
                    }
                }
            } else {
                ToastUtil.show(getActivity(), bean.info);
            }
        } else if (GUEST_WISH_DELETE_TAG.equals(tag)) {
            hideProgressDialog();
            if ("1".equals(bean.iRet)) {
                ToastUtil.show(getActivity(), "删除成功");
                // With an empty wishId nothing is removed. Otherwise the loop removes only the
                // first row whose id matches and then stops.
                if (!TextUtils.isEmpty(wishId)) {
                    for (int i = 0; i < items.size(); i++) {
                        if (wishId.equals(((InvitationGuestWishItem) items.get(i)).id)) {
                            items.remove(i);
                            notifyAdapterChanged();
                            if (ListUtils.isEmpty(items)) {// 集合为空
                            }
                            break;
                        }
                    }
                }
            } else {
                ToastUtil.show(getActivity(), bean.info);
            }
        }
    }

    /**
     * 处理祝福数据
     *
     * @param bean
     */
    private void handleWishData(InvitationGuestWishBean bean) {
        // A server total of zero shows the empty view instead of rows, but it still ends the
        // load-more state.
        if (bean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, com.peltebex.weddinglightning.R.drawable.img_card_bless, com.peltebex.weddinglightning.R.string.msg_none);
            finishLoadMore();
            return;
        }
        addItems(bean.data.list);
        finishLoadMore();
        // Once the rows shown reach the server total, for example 20 shown of a total of 20,
        // finishRefreshNow is called.
        if (getDisplayItemCount() >= bean.data.total) {
            finishRefreshNow();
        }
        notifyAdapterChanged();

    }

    /**
     * 删除确认对话框
     *
     * @param id
     */
    private void showDeleteConfirm(final String id) {

        // With autoDismiss(false), neither button closes the dialog by itself, so each callback
        // calls dismiss. Back can cancel the dialog, but a touch outside cannot.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(com.peltebex.weddinglightning.R.string.wish_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .negativeColorRes(R.color.app_theme_color)
                .positiveColorRes(R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This passes the id captured when the dialog was built, not the field
                        // wishId.
                        deleteWish(id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 开始删除祝福
     *
     * @param id
     */
    private void deleteWish(final String id) {
        showProgressDialog("正在删除请稍等···", true);
        // The request is posted 50 ms later on a Handler tied to the current thread's looper. An
        // empty id sends no request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    requestDeleteWish(id);
                }
            }
        }, 50);
    }

    /**
     * 请求删除祝福数据
     *
     * @param id
     */
    private void requestDeleteWish(String id) {
        if (!TextUtils.isEmpty(id)) {
            // The id is added with addUrlPart, and the result returns through onRequestSuccess
            // under GUEST_WISH_DELETE_TAG.
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
            HttpRequestClient.getInstance(getActivity()).requestDefault(2005, 5002, GUEST_WISH_DELETE_TAG, entity, ApiConstants.INVITE_ATTEND_URL, BaseHaloBean.class, this);
        } else {
            ToastUtil.show(getActivity(), "该祝福Id不存在");
        }
    }

    /**
     * 请求宾客祝福数据
     */
    private void requestWishData(boolean isRefresh) {
        // per_page comes from the base class pageSize. The third code passed differs between a
        // refresh and a load-more.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSource(2001, 4001, isRefresh ? 3001 : 3002, GUEST_WISH_DATA_TAG, entity, ApiConstants.INVITE_ATTEND_URL,
                InvitationGuestWishBean.class, this);
    }
}
