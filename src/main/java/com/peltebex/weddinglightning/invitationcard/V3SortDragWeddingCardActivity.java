/*
 * Lets the user remove pages of a wedding invitation in a three-column drag grid and save the
 * resulting page order. The invitation arrives as an intent extra, and its id is used to fetch the
 * full page list. That list fills cards (shown by the adapter) and cardsBackup, and originalInvite
 * is kept as the baseline. Tapping a card asks for confirmation and removes it locally. Unsaved
 * changes are found by comparing the id sequence of cards with that of originalInvite.pages. That
 * comparison guards back navigation with a discard dialog and decides whether saving sends the new
 * order or just closes. A successful save broadcasts refresh events, including the pager position
 * received at launch.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.bumptech.glide.Glide;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.CardSortAdapter;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.WeddingCardBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.view.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 拖动排序页面
 *
 */
public class V3SortDragWeddingCardActivity extends HaloBaseHttpAppActivity {
    private DragSortGridView dragGridView;
    private static final String currentModeBeanKey = "current_mode_bean";
    /**
     * Invitation bean from the launch intent; its id drives the page fetch and it is handed to the
     * adapter once pages load.
     */
    private MyCardBeanDataList modeBean;
    private List<CardBean> cards = new ArrayList<>();
    private static final String viewpagerPositionKey = "viewpager_selected_position";
    /**
     * Pager position passed in at launch, echoed back in the sort-success broadcast.
     */
    private int selectedPosition;
    private static final String requestWeddingCardDataKey = "request_wedding_card_data";
    public static final String requestDeleteCardPageKey = "request_delete_card-page";
    public static final String requestChangeSortCardKey = "request_change_sort_card";
    private CardSortAdapter cardAdapter;
    private String invitationId;
    /**
     * Server copy of the invitation used as the baseline for change detection; while null,
     * hasUnsavedChanges reports true.
     */
    private MyCardBeanDataList originalInvite;
    /**
     * Kept index-aligned with cards: both are filled together and trimmed at the same position on
     * delete.
     */
    private List<CardBean> cardsBackup = new ArrayList<>();
    /**
     * Sort ids from the server, replaced only when a reload returns a non-empty list;
     * originalSortIds holds a copy of the loaded values.
     */
    private List<String> sortIds = new ArrayList<>();
    private List<String> originalSortIds = new ArrayList<>();
    /**
     * Ids removed locally in this session, in removal order.
     */
    private List<String> deletedIds = new ArrayList<>();
    private boolean hasChanges;
    //当前被选中的item position
    private int deletePosition;
    //删除卡片提示
    private boolean showDeleteToast = false;

    /**
     * Launched for a result so the caller regains control when this screen finishes.
     */
    public static void start(Activity activity,
                             MyCardBeanDataList modeBean,
                             int position) {
        Intent intent = new Intent(activity, V3SortDragWeddingCardActivity.class);
        intent.putExtra(currentModeBeanKey, modeBean);
        intent.putExtra(viewpagerPositionKey, position);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sort_drag_wedding_card);
    }

    @Override
    public void initView() {
        super.initView();
        dragGridView = (DragSortGridView) findViewById(R.id.mDragView);
        dragGridView.setDragModel(1);
        setupDragListener();
        // The in-memory image cache is cleared before the grid loads card images, and again in
        // onDestroy.
        Glide.get(this).clearMemory();
        cardAdapter = new CardSortAdapter(this, cards);
        dragGridView.setAdapter(cardAdapter);
        bindAdapterCallback();
    }

    /**
     * 监听事件
     */
    private void setupDragListener() {
        dragGridView.setNumColumns(3);
        dragGridView.setNoPositionChangeItemCount(1);
        dragGridView.setOnDragSelectListener(new DragSortGridView.DragSelectListener() {
            @Override
            public void onDragSelect(View view) {
                // The dragged view is enlarged by 10 percent on each axis.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            }

            @Override
            public void onDragDeselect(View view) {
            }

            @Override
            public void onDragFinish(boolean isDelete) {
            }
        });

    }

    private void bindAdapterCallback() {
        cardAdapter.setOnCardClickListener(new CardSortAdapter.CardClickListener() {
            @Override
            public void onCardClick(CardBean worksDataInfoList, int position) {
                // The position is stored before the dialog opens, because deleteCard removes by
                // position, not by id.
                deletePosition = position;
                showDeleteDialog(worksDataInfoList.id);
            }
        });
    }

    /**
     * 删除弹窗提示
     */
    private void showDeleteDialog(final String card_id) {
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title(R.string.card_page_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.fe3e62)
                .negativeColorRes(R.color.fe3e62)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removal happens first, then the dialog closes.
                        deleteCard(card_id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        b.build().show();
    }

    /**
     * 点击删除后，删除页面元素
     */
    private void deleteCard(String card_id) {
        // The bounds check uses cards only, so cardsBackup must hold at least as many entries;
        // sortIds may be shorter. Deletion is local: the page is simply absent from page_ids when
        // the order is saved.
        if (deletePosition < 0 || deletePosition >= cards.size()) return;
        // The id is recorded before removal, since removing shifts later rows down one index.
        deletedIds.add(cards.get(deletePosition).id);
        cards.remove(deletePosition);
        cardsBackup.remove(deletePosition);
        cardAdapter.notifyDataSetChanged();
        // The flag survives until the next successful reload, which shows the deletion toast once.
        showDeleteToast = true;
        if (deletePosition < sortIds.size()) sortIds.remove(deletePosition);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.set_delete));
        mTopBarRightTitle.setText(getResources().getString(R.string.save));
        mTopBarRightTitle.setOnClickListener(this);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The extras are read here rather than in initData. If the bean or its id is missing,
        // nothing is fetched and originalInvite stays null.
        selectedPosition = getIntent().getIntExtra(viewpagerPositionKey, 0);
        modeBean = (MyCardBeanDataList) getIntent().getSerializableExtra(currentModeBeanKey);
        if (modeBean != null) {
            invitationId = modeBean.id;
            if (!TextUtils.isEmpty(invitationId)) {
                requestWeddingCardData(true, invitationId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBarBack:
                // Back in the top bar asks before discarding when the current order differs from
                // the loaded one.
                if (hasUnsavedChanges()) {
                    showDiscardDialog(false);
                    return;
                }
                closePage(false);
                break;
            case R.id.topBarRightTitle:
                // Does nothing until the invitation has loaded.
                if (originalInvite == null || cards == null) return;
                // These strings only feed the log line below; the save decision comes from
                // hasUnsavedChanges.
                String mOriginaIdStrings = extractIds(originalInvite.pages).toString();
                String mCurrentIdStrings = extractIds(cards).toString();
                String sort_ids = joinIds(extractIds(cards));
                // Arguments are current then original, so this yields the removed ids. For
                // example, original [p1, p2, p3] and current [p1, p3] give "p2".
                String getDeleteIds = diffIds(extractIds(cards), extractIds(originalInvite.pages));
                Logger.e("getSortPage", "\nisChange:" + !mOriginaIdStrings.equals(mCurrentIdStrings) +
                        "\nmOriginaIdStrings:" + extractIds(originalInvite.pages).toString() +
                        "\nmCurrentIdStrings:" + extractIds(cards).toString() +
                        "\nsort_ids:" + sort_ids +
                        "\ngetDeleteIds:" + getDeleteIds +
                        "\nmCurrentNeedDeletePosition:" + deletePosition);
                if (hasUnsavedChanges()) {
                    showProgressDialog("正在保存页面排序", true);
                    // page_ids is the List's toString, not joinIds output. For example, ids p1 and
                    // p3 are sent as "[p1, p3]" with brackets and comma-space separators.
                    requestSaveSort(extractIds(cards).toString(), invitationId);
                } else {
                    finish();
                    closePage(false);
                }
                break;
        }
    }

    private void requestWeddingCardData(boolean isNeedProgress, String id) {
        // The invitation id is placed in the URL rather than the body.
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HttpRequestClient.getInstance(this).requestDefault(2001,
                4001,
                requestWeddingCardDataKey,
                apiParams,
                ApiConstants.INVITE,
                WeddingCardBean.class,
                this);
    }

    private void requestSaveSort(String page_ids, String invite_id) {
        // Disabled until the reply, which stops a second save while one is pending.
        mTopBarRightTitle.setEnabled(false);
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity()
                .add("page_ids", page_ids)
                .add("invite_id", invite_id)
                .build();
        // The endpoint is the invite path with "/page/sort" appended.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2004,
                4001,
                3003,
                5002,
                requestChangeSortCardKey,
                apiParams,
                ApiConstants.INVITE + "/page/sort",
                BaseHaloBean.class,
                this);
    }

    /**
     * @param pageId 单个卡片的Id
     */
    private void requestDeleteCardPage(String pageId) {
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity()
                .addUrlPart("id", pageId)
                .build();
        HttpRequestClient.getInstance(this).requestDefault(2005,
                4001,
                requestDeleteCardPageKey,
                apiParams,
                ApiConstants.INVITE_PAGE,
                BaseHaloBean.class,
                this);
    }

    private void closePage(boolean isSave) {
        if (isSave) {
            finish();
        }
        finish();
    }

    private boolean hasUnsavedChanges() {
        // Reports a change when nothing has loaded, so backing out before data arrives still shows
        // the discard dialog.
        if (originalInvite == null || cards == null) return true;
        // Comparison is by ordered id strings, so a pure reorder counts as a change. For example,
        // [a, b] against [b, a] differs.
        String mOriginaIdStrings = extractIds(originalInvite.pages).toString();
        String mCurrentIdStrings = extractIds(cards).toString();
        hasChanges = !mOriginaIdStrings.equals(mCurrentIdStrings);
        return hasChanges;
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the top-bar back button.
        if (hasUnsavedChanges()) {
            showDiscardDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog(final boolean finish) {
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(finish)
                .title((CharSequence) "确定放弃修改吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.fe3e62)
                .negativeColorRes(R.color.fe3e62)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Confirming closes without saving, which discards local removals.
                        closePage(false);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        b.show();
    }

    /**
     * 返回第二个集合中不在第一个集合里的id，以逗号连接
     */
    private String diffIds(List<String> l1, List<String> l2) {
        // Keeps l2's order and repeats duplicates from l2. For example, l1 [a] and l2 [a, b, b]
        // give "b,b".
        List<String> diff = new ArrayList<>();
        for (int i = 0; i < l2.size(); i++) {
            if (!l1.contains(l2.get(i))) {
                diff.add(l2.get(i));
            }
        }
        return joinIds(diff);
    }

    @NonNull
    private String joinIds(List<String> ids) {
        StringBuffer idString = new StringBuffer();
        // With no ids, an empty string is returned.
        if (ListUtils.count(ids) <= 0) {
            return idString.toString();
        }
        if (ids.size() == 1) {
            idString.append(ids.get(0));
        } else {
            // Every id but the last is followed by a comma. For example, [a, b, c] becomes "a,b,c"
            // and [a] becomes "a".
            for (int i = 0; i < ids.size(); i++) {
                if (i == 0) {
                    idString.append(ids.get(i)).append(",");
                } else if (i == ids.size() - 1) {
                    idString.append(ids.get(i));
                } else {
                    idString.append(ids.get(i)).append(",");
                }
            }
        }
        return idString.toString();
    }

    /**
     * 以中间页（去掉首页和尾页）的id为键、对应位置的sort id为值，拼成JSON字符串
     */
    private String buildSortJson(List<String> sortIds, List<CardBean> pages) {
        // First and last pages are skipped, and sort values are appended unquoted. For example,
        // pages [p0, p1, p2, p3] with sortIds [s0, s1, s2, s3] give {"p1":s1,"p2":s2}. Three pages
        // give {"p1":s1}, and two or fewer give {}. sortIds needs at least pages.size() - 1
        // entries.
        StringBuffer json = new StringBuffer();
        if (pages.size() > 2) {
            for (int i = 1; i < pages.size() - 1; i++) {
                String pageId = pages.get(i).id;
                String sort_ids = sortIds.get(i);
                if (pages.size() == 3) {
                    if (i == 1) {
                        json.append("{").append("\"").append(pageId).append("\"").append(":").append(sort_ids).append("}");
                    }
                } else {
                    if (i == 1) {
                        json.append("{").append("\"").append(pageId).append("\"").append(":").append(sort_ids).append(",");
                    } else if (i == pages.size() - 2) {
                        json.append("\"").append(pageId).append("\"").append(":").append(sort_ids).append("}");
                    } else {
                        json.append("\"").append(pageId).append("\"").append(":").append(sort_ids).append(",");
                    }
                }
            }
        } else {
            json.append("{").append("}");
        }
        return json.toString();
    }

    private List<String> extractIds(List<CardBean> cards) {
        List<String> ids = new ArrayList<>();
        // Returns an empty list, never null, when there are no cards.
        if (ListUtils.count(cards) >= 1) {
            for (int i = 0; i < cards.size(); i++) {
                ids.add(cards.get(i).id);
            }
        }
        return ids;
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, msg, baseHaloBean);
        if (requestWeddingCardDataKey.equals(tag)) {
            WeddingCardBean weddingCardBean = (WeddingCardBean) baseHaloBean;
            if ("1".equals(weddingCardBean.iRet)) {
                // The progress dialog is hidden whether or not data came back.
                if (weddingCardBean.data == null) {
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                    // The baseline is stored even when the invitation has no pages, which makes
                    // change detection possible from here on.
                    this.originalInvite = weddingCardBean.data.invite_info;
                    if (ListUtils.count(weddingCardBean.data.invite_info.pages) > 0) {
                        // cards and cardsBackup are separate lists holding the same page objects,
                        // both rebuilt from scratch on each load.
                        cards.clear();
                        cardsBackup.clear();
                        cards.addAll(weddingCardBean.data.invite_info.pages);
                        cardsBackup.addAll(weddingCardBean.data.invite_info.pages);
                        cardAdapter.setModeBean(modeBean);

                        // If the reply carries no sort ids, the previous sortIds and
                        // originalSortIds are kept.
                        if (!ListUtils.isEmpty(weddingCardBean.data.invite_info.sort_ids)) {
                            sortIds.clear();
                            originalSortIds.clear();
                            sortIds.addAll(weddingCardBean.data.invite_info.sort_ids);
                            originalSortIds.addAll(weddingCardBean.data.invite_info.sort_ids);
                        }
                    }
                    // Shown only on a reload that follows a deletion.
                    if (showDeleteToast) {
                        ToastUtil.show(this, "删除成功");
                        showDeleteToast = false;
                    }
                }
            } else {
                ToastUtil.show(this, weddingCardBean.info);
            }
        } else if (requestDeleteCardPageKey.equals(tag)) {
            // A successful server delete triggers a reload, whose reply then shows the deletion
            // toast.
            if ("1".equals(baseHaloBean.iRet)) {
                showDeleteToast = true;
                if (!TextUtils.isEmpty(invitationId)) {
                    requestWeddingCardData(true, invitationId);
                }
            } else {
                showDeleteToast = false;
                mTopBarRightTitle.setEnabled(true);
                hideProgressDialog();
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (requestChangeSortCardKey.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                ToastUtil.show(this, "保存成功");
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                // The launch position is sent back so listeners can return to the same pager page.
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_change_card_sort_success", Integer.valueOf(selectedPosition));
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                mTopBarRightTitle.setEnabled(true);
                // Saving succeeded, so the screen closes without the discard check.
                closePage(true);
            } else {
                mTopBarRightTitle.setEnabled(true);
                hideProgressDialog();
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, requestCode, msg, baseHaloBean);
        // Any failed request re-enables saving and hides the dialog so the user can retry.
        mTopBarRightTitle.setEnabled(true);
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image memory cache is cleared again on exit, after superclass teardown.
        Glide.get(this).clearMemory();
    }
}
