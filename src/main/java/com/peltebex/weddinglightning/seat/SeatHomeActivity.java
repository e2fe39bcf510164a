/*
 * Shows a seating chart as a vertical list of tables that the user can reorder by long-press
 * dragging, with server requests to load the chart, add a table and save a new order. Every load
 * refills items from the response plus one trailing unassigned-guests entry, renames titles by
 * position, and copies items into filteredItems, the filtered view handed to the adapter alongside
 * items. Typing in the search box narrows filteredItems to tables with a matching guest name and
 * turns dragging off. A drag blocks pull-to-refresh while it runs, and when it ends the titles are
 * renumbered and the order held in items is posted. Request results come back through
 * onRequestSuccess and onRequestFailed, dispatched by tag. A successful table add or a local
 * broadcast triggers a fresh load.
 */
package com.peltebex.weddinglightning.seat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.util.DynamicTimeFormat;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.dialog.ShareDialog;
import com.peltebex.weddinglightning.basebean.ShareData;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.seat.adapter.SeatHomeAdapter;
import com.peltebex.weddinglightning.seat.bean.SeatGuest;
import com.peltebex.weddinglightning.seat.bean.SeatHomeBean;
import com.peltebex.weddinglightning.seat.bean.SeatHomeItem;
import com.peltebex.weddinglightning.seat.touch.SeatHomeView;
import com.peltebex.weddinglightning.seat.touch.SeatItemTouchCallback;
import com.peltebex.weddinglightning.seat.touch.SeatItemTouchListener;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 可拖动排序的座次表
 */
public class SeatHomeActivity extends HaloBaseShareActivity implements SeatHomeView {

    /**
     * Request tags: onRequestSuccess and onRequestFailed compare the finished request's tag
     * against these to pick the handling branch.
     */
    private static final String REQUEST_SEAT_HOME_LIST = "request_seat_home_list";// 座次主页详情
    private static final String REQUEST_ADD_DESK = "request_add_desk";// 添加桌子
    private static final String REQUEST_SORT_DESK = "request_sort_desk";// 保存排序后的桌子

    private TextView shareButton;
    private EditText searchEditText;
    private TextView qrCodeButton;
    private TextView addDeskButton;
    private TextView previewButton;

    public h refreshLayout;
    private ClassicsFooter footer;
    private ClassicsHeader header;
    public RecyclerView recyclerView;

    public SeatHomeAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private LocalBroadcastReceiver receiver;

    public int page = 0;
    public int pageSize = 20;

    /**
     * Every table from the last load, in server order. Once a load has been bound it always ends
     * with the unassigned-guests entry, and requestSortDesk reads its ids from here.
     */
    private List<SeatHomeItem> items = new ArrayList<>();
    /**
     * The tables currently listed. It is a copy of items while the search box is empty, otherwise
     * the tables that have a guest name containing keyword. It is only cleared and refilled in
     * place, because the adapter was built with this same list object.
     */
    private List<SeatHomeItem> filteredItems = new ArrayList<>();

    /**
     * False only between onDragStart and onDragEnd, so a drag cannot also start a pull-to-refresh.
     */
    private boolean canRefresh = true;
    /**
     * True while a non-empty search is active, and long-press dragging is refused then.
     */
    private boolean searching = false;
    private String keyword = "";
    /**
     * The last successful list response. It is null until the first load succeeds, and the share,
     * QR code and preview buttons do nothing while it is null.
     */
    private SeatHomeBean homeBean;

    /**
     * Opens the seating chart screen through ActivityLauncher rather than a direct startActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SeatHomeActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_home);
    }

    @Override
    public void initView() {
        recyclerView = ViewUtil.findView(mDecorView, R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = createLayoutManager();
        recyclerView.setLayoutManager(mLayoutManager);
        configureRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The adapter gets the same list objects this activity later mutates, so every change is a
        // clear/addAll followed by notifyDataSetChanged rather than a new list.
        adapter = new SeatHomeAdapter(this, this, items, filteredItems);
        recyclerView.setAdapter(adapter);

        refreshLayout = ViewUtil.findView(mDecorView, R.id.refreshLayout);
        refreshLayout.w(false);
        refreshLayout.E(false);
        // 拖动排序时以及列表未到顶部时不触发下拉
        refreshLayout.a(new i() {
            @Override
            public boolean a(View content) {
                // canRefresh is cleared by onDragStart, and canScrollVertically(-1) is false only
                // when the list is already at its top.
                return canRefresh && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean b(View content) {
                return false;
            }
        });
        refreshLayout.A(false);
        refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
        refreshLayout.c(0, 0xff666666);
        // The header is cast only after the type check. If it is another class, header stays null
        // and its time format and spinner style are skipped.
        if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
            header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        }
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        if (header != null) {
            header.a(new DynamicTimeFormat("更新于 %s"));
            header.a(SpinnerStyle.Translate);
        }
        if (footer != null) {
            footer.a(SpinnerStyle.Scale);
        }
        refreshLayout.C(true);
        // On pull-down, the work is posted on the layout's view, so refreshData runs 100 ms later
        // on the UI thread.
        refreshLayout.b(new d() {
            @Override
            public void a_(final h refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        refreshlayout.E();
                        refreshlayout.B();
                    }
                }, 100);
            }
        });
        // The load-more callback likewise waits 100 ms before calling loadMore.
        refreshLayout.b(new b_2() {
            @Override
            public void a(final h refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 100);
            }
        });
        refreshLayout.H(true);
        refreshLayout.I(false);

        // The callback works against the adapter, while drags are started by hand from
        // onItemLongClick through startDrag instead of by the helper itself.
        SeatItemTouchCallback seatItemTouchCallback = new SeatItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(seatItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new SeatItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            // When not searching, filteredItems mirrors items, so its last position is the
            // unassigned-guests entry. For example, with 5 entries, position 4 cannot be dragged.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // 待安排一项以及搜索结果不可拖动
                if (vh.getLayoutPosition() == filteredItems.size() - 1 || searching) {
                    return;
                }
                itemTouchHelper.startDrag(vh);
            }
        });

        shareButton = (TextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only after a load has supplied share data; otherwise the tap
                // is ignored.
                if (homeBean != null && homeBean.data != null && homeBean.data.share != null) {
                    showShareDialog(homeBean.data.share);
                }
            }
        });
        searchEditText = (EditText) findViewById(R.id.etSearch);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text starts a search. Clearing the box restores the full list and
                // makes dragging possible again.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    searching = true;
                    keyword = s.toString();
                    filteredItems.clear();
                    // 保留有宾客姓名包含关键字的桌子
                    for (SeatHomeItem item : items) {
                        // add is OR-ed across all guests, so a single matching guest keeps the
                        // table. For example, keyword "李" keeps a table with guests "张三" and "李四".
                        // String.contains makes the match case-sensitive and exact on characters.
                        // The unassigned entry is filtered like any table.
                        boolean add = false;
                        for (SeatGuest guest : item.guest) {
                            add = guest.name.contains(keyword) || add;
                        }
                        if (add) {
                            filteredItems.add(item);
                        }
                    }
                } else {
                    keyword = "";
                    filteredItems.clear();
                    filteredItems.addAll(items);
                    searching = false;
                }
                // The adapter receives the keyword, then is attached again and notified so that
                // every row is rebound against the rebuilt filteredItems.
                adapter.setKeyword(keyword);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qrCodeButton = (TextView) findViewById(R.id.tv_qr_code);
        addDeskButton = (TextView) findViewById(R.id.tv_add_desk);
        previewButton = (TextView) findViewById(R.id.tv_preview);
        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeBean != null) {
                    SeatQrCodeActivity.start(SeatHomeActivity.this, homeBean.data.preview_url);
                }
            }
        });
        addDeskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a table shows a blocking dialog, and on success the whole chart is
                // reloaded instead of the table being inserted locally.
                requestAddDesk(true);
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeBean != null) {
                    TenCentWebViewActivity.launch(SeatHomeActivity.this, homeBean.data.preview_url, "预览");
                }
            }
        });
        // Registered once here and unregistered in onDestroy, so a halo_houseseat_changed
        // broadcast reloads the chart while this activity exists.
        registerReceiver();
    }

    @Override
    public void requestNetData() {
        // A full load starts from page 0 and shows the loading view, which bindSeatHomeData later
        // swaps for the content view.
        page = 0;
        showLoadingView();
        requestSeatHomeList(true);
    }

    public void configureRecyclerView(RecyclerView v) {
    }

    /**
     * Vertical LinearLayoutManager, so list positions match the table order used for numbering and
     * sorting.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        return layout;
    }

    /**
     * Pull-to-refresh path: the same list request as requestNetData, but without resetting page or
     * showing the full loading view.
     */
    public void refreshData() {
        requestSeatHomeList(true);
    }

    public void loadMore() {
    }

    public void onNoMoreData() {
        hideProgressDialog();
        refreshLayout.E();
        refreshLayout.C();
    }

    public void onRefreshFinished(boolean direction) {
        hideProgressDialog();
        refreshLayout.E();
        refreshLayout.d(1000, direction);
    }

    /**
     * Equivalent to onRefreshFinished(true).
     */
    public void onRefreshSucceeded() {
        hideProgressDialog();
        refreshLayout.E();
        refreshLayout.d(1000, true);
    }

    /**
     * Like onRefreshSucceeded, with the fixed 1000 replaced by delayMillis.
     */
    public void onRefreshFinishedDelayed(int delayMillis) {
        hideProgressDialog();
        refreshLayout.E();
        refreshLayout.d(delayMillis, true);
    }

    public void onLoadMoreFinished() {
        refreshLayout.B();
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Blocks pull-to-refresh for the length of a drag, so the gesture is not taken as a pull.
     */
    @Override
    public void onDragStart(RecyclerView.ViewHolder vh) {
        canRefresh = false;
    }

    /**
     * After a drop, refresh is allowed again, titles are renumbered by their new positions, rows
     * are redrawn, and the order is sent to the server. The renumbering runs on filteredItems,
     * while the server call reads the order from items.
     */
    @Override
    public void onDragEnd(RecyclerView.ViewHolder vh) {
        canRefresh = true;
        numberSeatTitles(filteredItems);
        adapter.notifyDataSetChanged();
        requestSortDesk(true);
    }

    /**
     * isRefresh is "1" when showLoading is true, and the third request code switches between 3001
     * and 3002 the same way. The reply is parsed as SeatHomeBean and delivered under
     * REQUEST_SEAT_HOME_LIST.
     */
    private void requestSeatHomeList(boolean showLoading) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", showLoading ? "1" : "0")
                .build();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, showLoading ? 3001 : 3002, 5002, REQUEST_SEAT_HOME_LIST, entity, ApiConstants.SEAT_HOME_LIST_URL, SeatHomeBean.class, this);
    }

    private void requestAddDesk(boolean showLoading) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", showLoading ? "1" : "0")
                .build();
        // The transparent loading dialog is hidden again when onRequestSuccess sees
        // REQUEST_ADD_DESK.
        showTranLoadingDialog();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2002, 4001, showLoading ? 3001 : 3002, 5002, REQUEST_ADD_DESK, entity, ApiConstants.ADD_DESK_URL, BaseHaloBean.class, this);
    }

    private void requestSortDesk(boolean showLoading) {
        // 末项为待安排，不参与排序
        StringBuffer id = new StringBuffer();
        // Builds a bracketed, comma-separated id list from every entry of items except the last.
        // For example, ids 7 and 3 followed by the unassigned entry give "[7,3]". The comma is
        // skipped at i == size - 2, the last id written, and with one or zero entries the loop
        // never runs and "[]" is sent.
        id.append("[");
        for (int i = 0; i < items.size() - 1; i++) {
            id.append(items.get(i).id);
            if (i != items.size() - 2) {
                id.append(",");
            }
        }
        id.append("]");
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", showLoading ? "1" : "0")
                .add("seat_ids", id.toString())
                .build();
        // Sent as seat_ids alongside isRefresh, and the reply comes back under REQUEST_SORT_DESK.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2004, 4001, showLoading ? 3001 : 3002, 5002, REQUEST_SORT_DESK, entity, ApiConstants.SORT_DESK_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, requestCode, msg, bean);
        // Only an iRet equal to "1" counts as success. Any other value shows the server's info
        // text.
        if (REQUEST_SEAT_HOME_LIST.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                // The cast holds because this tag's request asked for SeatHomeBean.class.
                homeBean = (SeatHomeBean) bean;
                bindSeatHomeData();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                // A rejected load replaces the screen with the error view instead of keeping stale
                // tables.
                showNetErrorView();
            }
        } else if (REQUEST_ADD_DESK.equals(tag)) {
            hideTranLoadingDialog();
            if ("1".equals(bean.iRet)) {
                ToastUtil.show(PelteBexApplication.getInstance(), "添加成功");
                // Reloads so that the new table and the renumbered titles come from the server.
                requestSeatHomeList(true);
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
            }
        } else if (REQUEST_SORT_DESK.equals(tag)) {
            hideTranLoadingDialog();
            // A successful sort needs no further work here; only a rejected one is reported.
            if (!"1".equals(bean.iRet)) {
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String msg, BaseHaloBean bean) {
        // Add and sort failures only show a tip and leave the current list as it is. Failures of
        // the list load and any other tag fall through to the base class.
        if (REQUEST_ADD_DESK.equals(tag)) {
            showErrorTip(requestCode, msg);
        } else if (REQUEST_SORT_DESK.equals(tag)) {
            showErrorTip(requestCode, msg);
        } else {
            super.onRequestFailed(tag, requestCode, msg, bean);
        }
    }

    private void bindSeatHomeData() {
        // items is refilled in place because the adapter holds this same list.
        items.clear();
        items.addAll(homeBean.data.list);
        // The unassigned-guests entry is always appended last and marked with setIsLast(true).
        // numberSeatTitles, requestSortDesk and the long-press check all rely on it being the
        // final element.
        items.add(homeBean.data.unset_guest.setIsLast(true));

        numberSeatTitles(items);

        // With an empty search box the full list is copied directly. Otherwise setText("") fires
        // onTextChanged with empty text, which rebuilds filteredItems, clears searching and
        // notifies the adapter, so the new data is never shown half-filtered.
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            filteredItems.clear();
            filteredItems.addAll(items);
            searching = false;
            adapter.notifyDataSetChanged();
        } else {
            searchEditText.setText("");
        }

        showContentView();
    }

    /**
     * Titles come from position alone and replace any title sent by the server. With 3 entries the
     * loop writes "1号桌", "2号桌", "3号桌", and then the last becomes "待安排". The list must not be
     * empty, or the final get throws IndexOutOfBoundsException.
     */
    private void numberSeatTitles(List<SeatHomeItem> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).title = (i + 1) + "号桌";
        }
        items.get(items.size() - 1).title = "待安排";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void registerReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (receiver == null) {
            receiver = new LocalBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("halo_houseseat_changed");
            BroadcastManager.getInstance().registerReceiver(this, actions, receiver);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Any other action is ignored, and this one always reloads with the loading flag
                // on.
                if ("halo_houseseat_changed".equals(action)) {
                    requestSeatHomeList(true);
                }
            }
        }
    }

    /**
     * Each option builds its own share content and then dismisses the dialog. The WeChat friend
     * option sends a mini-program card from the miniapp fields, the Moments option sends a web
     * link from the h5 fields, and the QR option opens SeatQrCodeActivity.
     */
    public void showShareDialog(final ShareData shareData) {
        final String title = shareData.h5_title;
        final String description = shareData.h5_desc;
        final String image = shareData.h5_img;
        final String url = shareData.h5_url;
        new ShareDialog(this, description, R.layout.dialog_seat_share, new ShareDialog.ShareDialogListener() {
            @Override
            public void onShareWechat(ShareDialog dialog) {
                UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
                UMImage umImage = new UMImage(SeatHomeActivity.this, shareData.miniapp_hd_image_data);
                umMin.setThumb(umImage);
                umMin.setTitle(title);
                // Concatenating with "" always hands setDescription a non-null String.
                umMin.setDescription(description + "");
                umMin.setPath(shareData.miniapp_path);
                umMin.setUserName(shareData.miniapp_user_name);
                new ShareAction(SeatHomeActivity.this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShareWechatCircle(ShareDialog dialog) {
                // Moments sharing uses h5_url and h5_img, not the mini-program fields used above.
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(SeatHomeActivity.this, image));
                web.setTitle(title + "");
                web.setDescription(description + "");
                new ShareAction(SeatHomeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                        .withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void onShowQrCode(ShareDialog dialog) {
                if (homeBean != null) {
                    SeatQrCodeActivity.start(SeatHomeActivity.this, homeBean.data.preview_url);
                }
                dialog.dismissDialog();
            }
        }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
    }
}
