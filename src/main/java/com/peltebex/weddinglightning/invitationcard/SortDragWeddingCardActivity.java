/*
 * Lets the user delete pages of an invitation card shown in a three-column drag grid, then saves
 * the resulting page order and deletions to the server. loadData reads the card bean and pager
 * position from the intent and requests the card detail. The success handler fills the page lists
 * and the parallel sort-value lists split from the card's comma-separated pages_sort. Deletions
 * change only those local lists. On save, isModified compares the current and original sort
 * strings, and if they differ, submitSort sends the middle page ids together with the ids missing
 * from the loaded pages.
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
import com.bumptech.glide.Glide;
import com.common.log.Logger;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.WeddingCardPageAdapter;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ModeDetailBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.view.DragSortGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

@Deprecated
public class SortDragWeddingCardActivity extends HaloBaseHttpBarAppActivity {

    private DragSortGridView dragGridView;
    private WeddingCardPageAdapter adapter;
    /**
     * Card bean passed in through the intent. It supplies invitationId, is handed to the adapter,
     * and is passed to the editor that is reopened after a successful save.
     */
    private ChooseModeBeanDataList modeBean;
    /**
     * Pager position taken from the intent. It is echoed back in the sort-success broadcast and
     * passed to the reopened editor.
     */
    private int selectedPosition;
    /**
     * Detail loaded from the server. Its pages list is the baseline for change detection and for
     * computing deleted ids. While it is null, isModified reports a change and save does nothing.
     */
    private ChooseModeBeanDataList originalModeBean;
    /**
     * Page list the adapter shows. deletePage removes from it and from currentIds at the same
     * index, so buildSortJson can pair each page with its sort value by position.
     */
    private List<ModePages> currentPages = new ArrayList<>();
    private List<ModePages> originalPages = new ArrayList<>();
    private List<String> currentIds = new ArrayList<>();
    /**
     * Sort values from pages_sort as first loaded, paired with originalModeBean.pages to build the
     * baseline sort string.
     */
    private List<String> originalIds = new ArrayList<>();
    private boolean hasChanges;
    private static final String KEY_WEDDING_CARD_DATA = "request_wedding_card_data";
    public static final String CHANGE_SORT_REQUEST = "request_change_sort_card";
    public static final String DELETE_PAGE_REQUEST = "request_delete_card-page";
    /**
     * Ids of pages removed in this session; entries are only ever appended.
     */
    private List<String> deletedIds = new ArrayList<>();
    /**
     * Set after a delete so that the next successful detail load shows the delete-success toast
     * once; it is cleared there.
     */
    private boolean deleteSucceeded = false;
    private static final String KEY_CURRENT_MODE_BEAN = "current_mode_bean";
    private static final String KEY_VIEWPAGER_POSITION = "viewpager_selected_position";
    /**
     * Grid position of the page last clicked. It is stored before the delete dialog opens and is
     * read by deletePage and by the save log.
     */
    private int deletePosition;
    private String invitationId;


    /**
     * Opens this screen for a result with request code 9. It passes the card bean as a
     * Serializable extra plus the pager position, and plays a slide-in-from-right transition.
     */
    public static void start(Activity mActivity, ChooseModeBeanDataList modeBean, int selectedPosition) {
        Intent intent = new Intent(mActivity, SortDragWeddingCardActivity.class);
        intent.putExtra(KEY_CURRENT_MODE_BEAN, modeBean);
        intent.putExtra(KEY_VIEWPAGER_POSITION, selectedPosition);
        mActivity.startActivityForResult(intent, 9);
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);
        setContentView(R.layout.activity_sort_drag_wedding_card);
    }

    @Override
    public void initView() {
        super.initView();
        dragGridView = (DragSortGridView) findViewById(R.id.mDragView);
        dragGridView.setDragModel(1);
        setupDragView();
        // Clears Glide's in-memory image cache before the grid loads page images; onDestroy clears
        // it again.
        Glide.get(SortDragWeddingCardActivity.this).clearMemory();
        // The adapter receives the currentPages list object itself, so later edits to that list
        // show after notifyDataSetChanged.
        adapter = new WeddingCardPageAdapter(SortDragWeddingCardActivity.this, currentPages);
        dragGridView.setAdapter(adapter);
        setupAdapterCallbacks();
    }

    // 设置拖拽相关逻辑
    private void setupDragView() {
        // One leading and one trailing grid item are configured here, matching the first and last
        // pages that buildSortJson and extractIds leave out.
        dragGridView.setNumColumns(3);
        dragGridView.setNoPositionChangeItemCount(1);
        dragGridView.setFootNoPositionChangeItemCount(1);
        dragGridView.setOnDragSelectListener(new DragSortGridView.DragSelectListener() {
            @Override
            public void onDragStart(View view) {
                // Enlarges the dragged cell by 10 percent in both directions.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            }

            @Override
            public void onDragSelectChanged(boolean isClick) {

            }

            @Override
            public void onDragEnd(View view) {

            }

        });

    }

    // 设置适配器回调
    private void setupAdapterCallbacks() {
        adapter.setOnPageClickListener(new WeddingCardPageAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(ModePages item, final int position) {
                // The position goes into a field because the dialog callback only carries the page
                // id.
                SortDragWeddingCardActivity.this.deletePosition = position;
                showDeleteDialog(item.id);
            }
        });
    }

    /**
     * autoDismiss(false) means each button callback must dismiss the dialog itself. Confirming
     * only edits the local lists through deletePage; the server learns of the deletion through
     * ids_del when the user saves.
     */
    private void showDeleteDialog(final String pageId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title(R.string.card_page_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        deletePage(pageId);
                        materialDialog.dismiss();
                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }

                });
        builder.build();
        builder.show();
    }

    /**
     * Removes the entry at deletePosition from currentPages, originalPages and currentIds
     * together, keeping them index-aligned; an out-of-range position does nothing. Example: pages
     * [h, a, b, f] with deletePosition 2 leave [h, a, f], and b is then reported by getRemovedIds
     * on save.
     */
    private void deletePage(String pageId) {
        if (deletePosition >= 0 && deletePosition < currentPages.size()) {
            deletedIds.add(currentPages.get(deletePosition).id);
            currentPages.remove(deletePosition);
            originalPages.remove(deletePosition);
            adapter.notifyDataSetChanged();
            deleteSucceeded = true;
            currentIds.remove(deletePosition);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The right top-bar text becomes the save button, and its clicks reach onClick.
        topBarCenterTitle.setText(getResources().getString(R.string.set_delete));
        topBarRightTitle.setText(getResources().getString(R.string.save));
        topBarRightTitle.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        super.loadData();
        // The position defaults to 0. The detail is requested only when the bean carries a
        // non-empty invitation id; otherwise nothing loads and back always asks whether to
        // discard.
        selectedPosition = getIntent().getIntExtra(KEY_VIEWPAGER_POSITION, 0);
        modeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(KEY_CURRENT_MODE_BEAN);
        if (null != modeBean && null != modeBean.user_info && !TextUtils.isEmpty(modeBean.user_info.invitation_id)) {
            invitationId = modeBean.user_info.invitation_id;
            if (!TextUtils.isEmpty(invitationId)) {
                loadCardData(true, invitationId);
            }
        }
    }

    /**
     * Fetches the card detail with the invitation id as a URL part. The reply reaches
     * onRequestSuccess under KEY_WEDDING_CARD_DATA, parsed as ModeDetailBean.
     */
    private void loadCardData(boolean isLoadingProgressShow, String invitationId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", invitationId)
                .build();

        HttpRequestClient.getInstance(this)
                .requestDefault(2001, 4001, KEY_WEDDING_CARD_DATA, entity,
                        ApiConstants.INVITATION_DETAIL, ModeDetailBean.class, this);
    }

    /**
     * Asks the server to delete one page. A success under DELETE_PAGE_REQUEST reloads the detail.
     */
    private void requestDeletePage(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HttpRequestClient.getInstance(this)
                .requestDefault(2005, 4001, DELETE_PAGE_REQUEST, entity,
                        ApiConstants.INVITATION_PAGE_DELETE, BaseHaloBean.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBarBack:
                // Leaving with unsaved differences asks for confirmation first.
                if (isModified()) {
                    showDiscardDialog(false);
                } else {
                    navigateBack(false);
                }
                break;
            case R.id.topBarRightTitle:
                // Save does nothing until the detail has loaded.
                if (originalModeBean != null && currentPages != null) {
                    String cuSort = buildSortJson(currentIds, currentPages);
                    String orSort = buildSortJson(originalIds, originalModeBean.pages);
                    // sort_ids joins the current middle page ids with commas. ids_del lists loaded
                    // middle pages that are no longer present, in their loaded order.
                    String sortIds = joinIds(extractIds(currentPages));
                    String deleteIds = getRemovedIds(extractIds(currentPages), extractIds(originalModeBean.pages));
                    Logger.e("getSortPage", "\ncuSort:" + cuSort
                            + "\norSort:" + orSort
                            + "\nisChange:" + (!cuSort.equals(orSort))
                            + "\nmCurrentIdStrings:" + extractIds(currentPages).toString()
                            + "\nmOriginaIdStrings:" + extractIds(originalModeBean.pages).toString()
                            + "\nsort_ids:" + sortIds
                            + "\ngetDeleteIds:" + deleteIds
                            + "\nmCurrentNeedDeletePosition:" + deletePosition);
                    if (isModified()) {
                        showProgressDialog("正在保存页面排序", true);
                        submitSort(sortIds, deleteIds, invitationId);
                    } else {
                        // With identical sort strings nothing is sent and the screen just closes.
                        finish();
                        navigateBack(false);
                    }
                }
                break;
        }
    }

    /**
     * With shouldRefresh true, it starts the editor with the same bean and position before
     * finishing; only a successful save passes true.
     */
    private void navigateBack(boolean shouldRefresh) {
        if (shouldRefresh) {
            NewEditWeddingCardActivity.start(this, modeBean, selectedPosition);
        }
        finish();
    }

    /**
     * Rebuilds both sort strings, compares them and also stores the result in hasChanges. It
     * returns true whenever the detail has not loaded. Example: after one middle page is deleted,
     * the current string has one fewer "id":sort pair, so the two differ.
     */
    private boolean isModified() {
        if (originalModeBean != null && currentPages != null) {
            String cuSort = buildSortJson(currentIds, currentPages);
            String orSort = buildSortJson(originalIds, originalModeBean.pages);
            hasChanges = !cuSort.equals(orSort);
            return hasChanges;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the top-bar back button.
        if (isModified()) {
            showDiscardDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * allowCancel only controls closing by a touch outside; both callers pass false. Confirming
     * leaves without saving.
     */
    private void showDiscardDialog(boolean allowCancel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(allowCancel)
                .title("确定放弃修改吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                        navigateBack(false);

                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }

                });
        builder.show();
    }

    // 获取删除的id，返回字符串
    private String getRemovedIds(List<String> list1, List<String> list2) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < list2.size(); i++) {
            if (!list1.contains(list2.get(i))) {
                result.add(list2.get(i));
            }
        }
        return joinIds(result);
    }

    @NonNull
    private String joinIds(List<String> result) {
        StringBuffer buffer = new StringBuffer();
        if (ListUtils.count(result) > 0) {
            if (result.size() == 1) {
                for (int i = 0; i < result.size(); i++) {
                    buffer.append(result.get(i));
                }
            } else {
                for (int i = 0; i < result.size(); i++) {
                    if (i == 0) {
                        buffer.append(result.get(i)).append(",");
                    } else if (i == result.size() - 1) {
                        buffer.append(result.get(i));
                    } else {
                        buffer.append(result.get(i)).append(",");
                    }
                }
            }
        }
        return buffer.toString();
    }

    private void submitSort(String sortIds, String deleteIds, String invitationId) {
        // Disables save so it cannot be submitted twice; both onRequestSuccess and onRequestFailed
        // re-enable it.
        topBarRightTitle.setEnabled(false);
        // sort_ids and ids_del go as parameters, while the invitation id and the literal "sortDel"
        // go as URL parts. The reply arrives under CHANGE_SORT_REQUEST.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("sort_ids", sortIds)
                .add("ids_del", deleteIds)
                .addUrlPart("invitation_id", invitationId)
                .addUrlPart("sortDel")
                .build();
        HttpRequestClient.getInstance(this)
                .requestWithSourceAndRetry(2001, 4001, 3003, 5002, CHANGE_SORT_REQUEST, entity,
                        ApiConstants.INVITATION_PAGE_SORT, BaseHaloBean.class, this);
    }

    // 构建排序json字符串
    private String buildSortJson(List<String> ids, List<ModePages> pages) {
        StringBuffer buffer = new StringBuffer();
        if (ListUtils.count(pages) > 2) {
            for (int i = 1; i < pages.size() - 1; i++) {
                String id = pages.get(i).id;
                String sort = ids.get(i);
                if (pages.size() == 3) {
                    if (i == 1) {
                        buffer.append("{").append("\"").append(id).append("\"").append(":").append(sort).append("}");
                    }
                } else {
                    if (i == 1) {
                        buffer.append("{").append("\"").append(id).append("\"").append(":").append(sort).append(",");
                    } else if (i == pages.size() - 2) {
                        buffer.append("\"").append(id).append("\"").append(":").append(sort).append("}");
                    } else {
                        buffer.append("\"").append(id).append("\"").append(":").append(sort).append(",");
                    }
                }
            }
        } else {
            buffer.append("{").append("}");
        }
        return buffer.toString();
    }

    // 提取id的返回
    private List<String> extractIds(List<ModePages> pages) {
        List<String> list = new ArrayList<>();
        if (ListUtils.count(pages) > 2) {
            for (int i = 1; i < pages.size() - 1; i++) {
                list.add(pages.get(i).id);
            }
        }
        return list;
    }

    @Override
    public void onRequestSuccess(String nicokname, int statusCode, String responseString, BaseHaloBean data) {
        super.onRequestSuccess(nicokname, statusCode, responseString, data);
        // The response is dispatched by the request tag it was sent with.
        if (KEY_WEDDING_CARD_DATA.equals(nicokname)) {
            ModeDetailBean bean = (ModeDetailBean) data;
            // iRet "1" marks success. A successful reply with null data changes no lists.
            if ("1".equals(bean.iRet)) {
                if (bean.data == null) {
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                    originalModeBean = bean.data;
                    if (ListUtils.count(bean.data.pages) > 0) {
                        // Both lists get the same loaded items but are separate list objects, so
                        // deletions leave originalModeBean.pages intact as the baseline.
                        currentPages.clear();
                        originalPages.clear();
                        currentPages.addAll(bean.data.pages);
                        originalPages.addAll(bean.data.pages);
                        adapter.setModeBean(modeBean);
                        // Arrays.asList returns a fixed-size list, so its values are copied into
                        // the two mutable id lists that deletePage can shrink.
                        List<String> asList = Arrays.asList(bean.data.base_info.pages_sort.split(","));
                        currentIds.clear();
                        originalIds.clear();
                        currentIds.addAll(asList);
                        originalIds.addAll(asList);
                    }
                    if (deleteSucceeded) {
                        ToastUtil.showToast(this, "删除成功");
                        deleteSucceeded = false;
                    }
                }
            } else {
                ToastUtil.showToast(this, bean.info);
            }
        } else if (DELETE_PAGE_REQUEST.equals(nicokname)) {
            if ("1".equals(data.iRet)) {
                // A successful page delete reloads the detail, and that reload then shows the
                // delete-success toast.
                deleteSucceeded = true;
                if (!TextUtils.isEmpty(invitationId)) {
                    loadCardData(true, invitationId);
                }
            } else {
                deleteSucceeded = false;
                topBarRightTitle.setEnabled(true);
                hideProgressDialog();
                ToastUtil.showToast(this, data.info);
            }
        } else if (CHANGE_SORT_REQUEST.equals(nicokname)) {
            if ("1".equals(data.iRet)) {
                // Once the sort is saved, two refresh broadcasts go out, the second carrying the
                // pager position, and then the editor is reopened.
                BroadcastManager.getInstance().sendBroadcast(this, "older_refresh_card_list_data");
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_change_card_sort_success", selectedPosition);
                topBarRightTitle.setEnabled(true);
                navigateBack(true);
            } else {
                topBarRightTitle.setEnabled(true);
                hideProgressDialog();
                ToastUtil.showToast(this, data.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String nicokname, int statusCode, String responseString, BaseHaloBean data) {
        super.onRequestFailed(nicokname, statusCode, responseString, data);
        // Runs for every request tag: it re-enables save and hides the progress dialog.
        topBarRightTitle.setEnabled(true);
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache again as the screen is destroyed.
        Glide.get(SortDragWeddingCardActivity.this).clearMemory();
    }
}
