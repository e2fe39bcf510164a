/*
 * Manages a wedding seating plan: a list of tables with their guests, plus a final group of guests
 * not yet seated. The user can search the plan, reorder tables by drag, add tables and share the
 * plan. Loading starts in requestNetData, a pull-to-refresh or a seat-change broadcast and sends a
 * request tagged REQUEST_SEAT_HOME_LIST. onRequestSuccess stores the reply in homeData and
 * rebuilds seatItems through applySeatHome. seatItems is the full ordered list and filteredItems
 * is what the screen shows; the search watcher refills filteredItems from seatItems. Adding a
 * table triggers a reload, and the ItemClickCallback onItemLongPress sends the new table order,
 * both through the same request callbacks.
 */
package com.peltebex.weddinglightning.knowledge.seat;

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
import com.peltebex.weddinglightning.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.invitationcard.manager.CardBroadcastManager;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.seat.adapter.SeatHomeAdapter;
import com.peltebex.weddinglightning.knowledge.seat.dialog.ShareDialog;
import com.peltebex.weddinglightning.knowledge.seat.bean.SeatGuest;
import com.peltebex.weddinglightning.knowledge.seat.bean.SeatHomeBean;
import com.peltebex.weddinglightning.knowledge.seat.bean.SeatHomeItem;
import com.peltebex.weddinglightning.knowledge.seat.touch.ItemClickCallback;
import com.peltebex.weddinglightning.knowledge.seat.touch.RecyclerItemClickListener;
import com.peltebex.weddinglightning.knowledge.seat.touch.SeatTouchHelperCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
 * 首页
 *
 */

public class SeatHomeActivity extends HaloBaseShareActivity implements ItemClickCallback {
    /**
     * Request tags; onRequestSuccess and onRequestFailed compare the returned tag against these to
     * tell the three requests apart.
     */
    private static final String REQUEST_SEAT_HOME_LIST = "request_seat_home_list";
    private static final String REQUEST_ADD_DESK      = "request_add_desk";
    private static final String REQUEST_SORT_DESK     = "request_sort_desk";

    public  RecyclerView           recyclerView;
    public  SeatHomeAdapter        adapter;
    public  RefreshLayout          refreshLayout;
    public  int                    pageIndex = 0;
    public  int                    pageSize = 20;
    private ClassicsHeader                                     header;
    private ClassicsFooter                                     footer;
    private EditText                                           searchEdit;
    private TextView                                           qrCodeButton;
    private TextView                                           addDeskButton;
    private TextView                                           previewButton;
    private TextView                                           shareButton;
    private LocalBroadcastReceiver                             localReceiver;
    private ItemTouchHelper                                    itemTouchHelper;
    /**
     * seatItems holds the tables in server order, with the unassigned-guest group appended last by
     * applySeatHome. filteredItems equals seatItems when the search box is empty; otherwise it
     * holds only the tables with a matching guest name. Both lists are passed to the adapter and
     * are only cleared and refilled in place, never reassigned, so the adapter keeps seeing the
     * same list objects.
     */
    private List<SeatHomeItem>                                 seatItems = new ArrayList<>();
    private List<SeatHomeItem>                                 filteredItems = new ArrayList<>();
    private SeatHomeBean                                       homeData;

    /**
     * refreshEnabled gates pull-to-refresh in canRefresh; onItemClick clears it and
     * onItemLongPress sets it again. filtering is true while a non-empty search keyword is
     * applied, and it blocks drag starts.
     */
    private boolean refreshEnabled = true;
    private boolean filtering      = false;
    private String  keyword        = "";

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, SeatHomeActivity.class), true);
    }

    /**
     * Labels the items in list order as "1号桌", "2号桌", and so on, then overwrites the last item's
     * label with "待安排" for the unassigned group. Example: three items become "1号桌", "2号桌", "待安排".
     * The list must not be empty, because the last index is read.
     */
    private void numberSeats(List<SeatHomeItem> items) {
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).title = i + 1 + "号桌";
        }
        items.get(items.size() - 1).title = "待安排";
    }

    /**
     * Fetches the seating plan from SEAT_ALT_URL. b is sent as isRefresh "1" or "0" and also picks
     * 3001 or 3002 as the third argument. The reply comes back to onRequestSuccess under
     * REQUEST_SEAT_HOME_LIST, parsed as SeatHomeBean.
     */
    private void loadSeatHome(boolean b) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", b ? "1" : "0")
                .build();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001,
                4001,
                b ? 3001 : 3002,
                5002,
                REQUEST_SEAT_HOME_LIST,
                entity, ApiConstants.SEAT_ALT_URL,
                SeatHomeBean.class,
                this);
    }

    private void addDesk(boolean b) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", b ? "1" : "0")
                .build();
        // The transparent loading dialog shown here is hidden in onRequestSuccess under
        // REQUEST_ADD_DESK, after which the plan is reloaded if the add worked.
        showTranLoadingDialog();
        HttpRequestClient.getInstance(this)
                .requestWithSourceAndRetry(2002,
                        4001,
                        b ? 3001 : 3002,
                        5002,
                        REQUEST_ADD_DESK,
                        entity,
                        ApiConstants.SEAT_ALT2_URL,
                        BaseHaloBean.class,
                        this);
    }

    /**
     * Sends the current table order to SEAT_SORT_URL as a bracketed, comma-separated list of ids.
     * The last item is left out because it is the unassigned group, not a table.
     */
    private void sortDesks(boolean b) {
        StringBuffer buffer = new StringBuffer("[");
        // Example: ids 7 and 9 followed by the unassigned group give "[7,9]". With only the
        // unassigned group the loop does not run and "[]" is sent. No comma follows index size-2,
        // the last real table.
        for (int i = 0; i < seatItems.size() - 1; ++i) {
            buffer.append(seatItems.get(i).id);
            if (i != seatItems.size() - 2)
                buffer.append(",");
        }
        buffer.append("]");
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", b ? "1" : "0")
                .add("seat_ids", buffer.toString())
                .build();
        HttpRequestClient.getInstance(this)
                .requestWithSourceAndRetry(2004,
                        4001,
                        b ? 3001 : 3002,
                        5002,
                        REQUEST_SORT_DESK,
                        entity,
                        ApiConstants.SEAT_SORT_URL,
                        BaseHaloBean.class,
                        this);
    }

    /**
     * Rebuilds seatItems from homeData in three steps: the server's tables, then unset_guest
     * flagged as last, then numbering. numberSeats labels the last item as unassigned and
     * sortDesks leaves it out, so the group must stay at the tail.
     */
    private void applySeatHome() {
        seatItems.clear();
        seatItems.addAll(homeData.data.list);
        seatItems.add(homeData.data.unset_guest.setIsLast(true));
        numberSeats(seatItems);
        // If the search box is empty, the shown list is reset directly here. Otherwise clearing
        // the box fires onTextChanged, which resets filteredItems, filtering and the adapter, so
        // the new data never shows through an old filter.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            filteredItems.clear();
            filteredItems.addAll(seatItems);
            filtering = false;
            adapter.notifyDataSetChanged();
        } else {
            searchEdit.setText("");
        }
        // Swaps the loading or error view for the list once data has been applied.
        showContentView();
    }

    /**
     * Registers for the "halo_houseseat_changed" action only once; the null check stops a second
     * registration. The receiver reloads the plan on each such broadcast and is unregistered in
     * onDestroy.
     */
    private void registerSeatReceiver() {
        if (localReceiver == null) {
            localReceiver = new LocalBroadcastReceiver();
            List<String> list = new ArrayList<>();
            list.clear();
            list.add("halo_houseseat_changed");
            CardBroadcastManager.getInstance().registerAll(this, list, localReceiver);
        }
    }

    private void unregisterSeatReceiver() {
        if (localReceiver != null) {
            CardBroadcastManager.getInstance().unregister(this, localReceiver);
        }
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
    /**
     * Closes the progress dialog and the header. The footer finishes after i milliseconds, as a
     * success with no more data.
     */
    public void finishLoading(int i) {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(i, true, true);
    }

    /**
     * Clears refreshEnabled so canRefresh returns false and a pull cannot start a reload until
     * onItemLongPress sets the flag back.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        refreshEnabled = false;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) ViewUtil.findView(mDecorView, R.id.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        configureRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new SeatHomeAdapter(this, this, seatItems, filteredItems);
        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) ViewUtil.findView(mDecorView, R.id.refreshLayout);
        // Automatic load-more is switched off, and further settings below disallow it when the
        // content does not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {

                // A pull starts a refresh only when refreshEnabled is set and the list is at its
                // top, that is, when canScrollVertically(-1) is false.
                return refreshEnabled && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                // Always false, so the scroll boundary never allows a pull-up load-more, even
                // though load-more is enabled further down.
                return false;
            }
        });
        refreshLayout.setEnableNestedScroll(false);
        refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
        refreshLayout.setPrimaryColors(0, 0xff666666);
        // The header is cast only after an instanceof check, so a header of another type leaves
        // header null and its time format and spinner style are skipped. The footer is cast
        // without a check, and only null is guarded.
        if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
            header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        }
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        if (header != null) {
            header.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
            header.setSpinnerStyle(SpinnerStyle.Translate);
        }
        if (footer != null) {
            footer.setSpinnerStyle(SpinnerStyle.Scale);
        }
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload runs 100 ms after the gesture. finishRefresh is called right after
                // the request is sent, so the header closes before the reply arrives, and the list
                // updates later in onRequestSuccess.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshSeats();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 100L);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SeatHomeActivity.this.onLoadMore();
                    }
                }, 100L);
            }
        });
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        ItemTouchHelper.Callback callback = new SeatTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // A long-press starts a drag only on rows other than the last one shown, so the
                // unassigned group stays last. It also needs no active search filter, which means
                // filteredItems holds the same items as seatItems.
                if (vh.getLayoutPosition() != filteredItems.size() - 1) {
                    if (!filtering) {
                        itemTouchHelper.startDrag(vh);
                    }
                }
            }
        });
        shareButton = (TextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share button does nothing until a plan carrying share data has loaded.
                if (homeData != null && homeData.data != null && homeData.data.share != null) {
                    showShareDialog2(homeData.data.share);
                }
            }
        });
        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps a table when any of its guests' names contains the keyword (case-sensitive
                // String.contains). Example: keyword "Li" keeps a table with guests "Zhang" and
                // "Li Na" and drops one with only "Wang". The unassigned group is also a
                // SeatHomeItem and is filtered the same way. Each item's guest list must be
                // non-null for the inner loop.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    filtering = true;
                    keyword = s.toString();
                    filteredItems.clear();
                    for (SeatHomeItem item : seatItems) {
                        boolean filter = false;
                        for (SeatGuest guest: item.guest) {
                            filter = guest.name.contains(keyword) || filter;
                        }
                        if (filter) filteredItems.add(item);
                    }
                } else {
                    keyword = "";
                    filteredItems.clear();
                    filteredItems.addAll(seatItems);
                    filtering = false;
                }
                // The adapter receives the keyword for its rows. Setting the same adapter again
                // before notifyDataSetChanged makes the RecyclerView drop its current views and
                // rebind them from filteredItems.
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
            public void onClick(View view) {
                // The QR and preview buttons both use preview_url, and both do nothing before the
                // first successful load because homeData is still null.
                if (homeData != null) SeatQrCodeActivity.start(SeatHomeActivity.this, homeData.data.preview_url);
            }
        });
        addDeskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDesk(true);
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeData != null) TenCentWebViewActivity.launch(SeatHomeActivity.this, homeData.data.preview_url, "预览");
            }
        });
        registerSeatReceiver();
    }

    /**
     * The footer finishes after 1000 ms with the given success flag, marked as having no more
     * data.
     */
    public void finishRefresh(boolean success) {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(1000, success, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the seat-change receiver so a later broadcast cannot reload a destroyed screen.
        unregisterSeatReceiver();
    }

    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    public void refreshSeats() {
        loadSeatHome(true);
    }

    public void onLoadMore() {

    }

    /**
     * Closes the dialog and the header and puts the footer into its no-more-data state at once.
     */
    public void onNoMoreData() {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void onLoadFailed() {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(1000, true, true);
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseEntity) {
        // Add and sort failures only show an error tip and leave the current list as it is; any
        // other tag, including the plan load, goes to the base class handler.
        if (REQUEST_ADD_DESK.equals(tag)) {
            showErrorTip(code, msg);
        } else if (REQUEST_SORT_DESK.equals(tag)) {
            showErrorTip(code, msg);
        } else {
            super.onRequestFailed(tag, code, msg, baseEntity);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseEntity) {
        // The base class handles the reply first. A success is an iRet equal to the string "1";
        // any other value shows the server's info text. For the plan load a failure also switches
        // to the network-error view, while add and sort failures keep the list on screen.
        super.onRequestSuccess(tag, code, msg, baseEntity);
        if (REQUEST_SEAT_HOME_LIST.equals(tag)) {
            if ("1".equals(baseEntity.iRet)) {
                homeData = (SeatHomeBean) baseEntity;
                applySeatHome();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseEntity.info);
                showNetErrorView();
            }
        } else if (REQUEST_ADD_DESK.equals(tag)) {
            hideTranLoadingDialog();
            if ("1".equals(baseEntity.iRet)) {
                ToastUtil.show(PelteBexApplication.getInstance(), "添加成功");
                // Reloads the whole plan so the new table appears and every table is numbered
                // again.
                loadSeatHome(true);
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseEntity.info);
            }
        } else if (REQUEST_SORT_DESK.equals(tag)) {
            hideTranLoadingDialog();
            // A successful sort needs nothing more, because onItemLongPress already renumbered the
            // rows locally before sending the order.
            if (!"1".equals(baseEntity.iRet)) {
                ToastUtil.show(PelteBexApplication.getInstance(), baseEntity.info);

            }
        }
    }

    /**
     * Clears the no-more-data state so the footer can finish a later load normally.
     */
    public void finishLoadMore() {
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Called through ItemClickCallback. It allows pull-to-refresh again, renumbers the shown rows
     * in their current order, redraws them and sends the order of seatItems to the server.
     */
    @Override
    public void onItemLongPress(RecyclerView.ViewHolder vh) {
        refreshEnabled = true;
        numberSeats(filteredItems);
        adapter.notifyDataSetChanged();
        sortDesks(true);
    }

    @Override
    public void requestNetData() {
        // Entry point for the first load: paging resets, the full-screen loading view shows, and
        // applySeatHome later calls showContentView on success.
        pageIndex = 0;
        showLoadingView();
        loadSeatHome(true);
    }

    /**
     * Builds a share sheet from the server's share data. The WeChat option sends a mini-program
     * card, the Moments option sends a web link, and the third option opens the QR screen. Each
     * option dismisses the dialog after starting its action, and share results go to the inherited
     * shareListener.
     */
    public void showShareDialog2(final ShareData shareData) {
        final String shareTitle = shareData.h5_title;
        final String shareDesp = shareData.h5_desc;
        final String shareDropdownImg = shareData.h5_img;
        final String shareH5Url = shareData.h5_url;
        new ShareDialog(this,
                shareDesp,
                R.layout.dialog_seat_share,
                new ShareDialog.ShareListener() {
                    @Override
                    public void onShareToWeChat(ShareDialog di) {
                        UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
                        umMin.setThumb(new UMImage(SeatHomeActivity.this, shareData.miniapp_hd_image_data));

                        // 标题
                        umMin.setTitle(shareTitle);
                        // 描述
                        umMin.setDescription(shareDesp + "");
                        // 小程序页面路径
                        umMin.setPath(shareData.miniapp_path);
                        // 小程序原始id,在微信平台查询
                        umMin.setUserName(shareData.miniapp_user_name);

                        new ShareAction(SeatHomeActivity.this)
                                .withMedia(umMin)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener).share();
                        di.dismissDialog();
                    }

                    @Override
                    public void onShareToFriends(ShareDialog dialog) {
                        UMWeb web = new UMWeb(shareH5Url);
                        web.setThumb(new UMImage(SeatHomeActivity.this, shareDropdownImg));
                        web.setTitle(shareTitle + "");
                        web.setDescription(shareDesp + "");
                        // Moments gets a web page card: the h5 link, thumbnail, title and
                        // description, with the description also passed as text.
                        new ShareAction(SeatHomeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(shareDesp).withMedia(web).share();
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onShowQrCode(ShareDialog dialog) {
                        if (homeData != null) SeatQrCodeActivity.start(SeatHomeActivity.this, homeData.data.preview_url);
                        dialog.dismissDialog();
                    }
                }).showCardDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
    }

    /**
     * Reloads the plan on the "halo_houseseat_changed" action; empty and other actions are
     * ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_houseseat_changed".equals(action)) {
                    loadSeatHome(true);
                }
            }
        }
    }
}
