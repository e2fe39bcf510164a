/*
 * Runs one of two flows, chosen by the integer signal extra, over a three-column RecyclerView.
 * With 4104 it loads the card template list; tapping a template fetches that template's fonts,
 * offers a dialog for fonts FontManager does not find locally, and then opens
 * WeddingCardWebViewActivity. With 8227 it loads the detail of the template in the tpl_code extra
 * and shows its pages without the first and last. Tapping a page either goes through a permission
 * request and the image picker or goes straight on, then opens EditCardDetailActivity if an
 * invitation id was passed. Network responses come back to onRequestSuccess or onRequestFailed,
 * told apart by request id, while chosenMode, selectedPageIndex and selectedImages carry state
 * between the click handlers and those callbacks.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.invitationcard.bean.CardUserInfo;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBean;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.FontBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModeDetailBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.invitationcard.binder.CardModeLoader;
import com.peltebex.weddinglightning.invitationcard.binder.ModePagesAdapter;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.manager.FontManager;
import com.peltebex.weddinglightning.view.ChooseFontDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.common.log.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.common.net.NetworkUtil;
import library.util.ClickFilter;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 添加新页界面
 */
@Deprecated
public class AddNewPageActivity extends HaloBaseHttpXRBarVActivity {
    //选择的模板
    private ChooseModeBeanDataList chosenMode;
    /**
     * Intent extra keys: the launch methods write them, and initView, loadData and the click
     * handlers read them back.
     */
    private static final String KEY_SIGNAL = "signal";
    private static final String KEY_TPL_CODE = "tpl_code";
    private static final String KEY_INVITATION_ID = "invitation_id";
    private static final String KEY_VIEWPAGER_POSITION = "viewpager_position";
    private static final String KEY_CARD_USER_INFO = "card_user_info";
    /**
     * Request ids handed to HttpRequestClient and matched again in onRequestSuccess and
     * onRequestFailed to tell the responses apart.
     */
    private static final String KEY_REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";
    private static final String KEY_REQUEST_WEDDING_CARD_PUZZLE_DATA = "request_wedding_card_puzzle_data";
    private static final String KEY_REQUEST_MODE_CARD_FONT_LIST_DATA = "request_mode_card_font_list_data";
    private CardModeLoader modeAdapter;
    /**
     * Index into modePages, taken as the clicked adapter position minus one header row; read again
     * in onActivityResult after the picker returns.
     */
    private int selectedPageIndex;
    /**
     * Template pages without the first and last, filled by the puzzle response and also copied
     * into items in the same order.
     */
    private List<ModePages> modePages = new ArrayList<>();
    //请求拼版数据所用的模板编号
    private String tplCode;
    //已选择的图片
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    //进入界面的类型标志
    private int signal;
    /**
     * Read from the launching intent and only forwarded unchanged to EditCardDetailActivity.
     */
    private int viewPagerPosition;
    /**
     * Kept in a field so onDestroy can dismiss the dialog if it is still showing.
     */
    private ChooseFontDialog fontDialog;
    /**
     * Set at click time and read when the font response arrives, so it belongs to the most
     * recently tapped template.
     */
    private String selectedTplCode;
    private String authCreate;
    /**
     * The card tapped last, re-enabled when its font list response comes back.
     */
    private CardView selectedCardView;
    private CardUserInfo cardUserInfo;//卡片用户信息
    /**
     * Created once by registerReceiver and released in onDestroy.
     */
    private CardBroadcastReceiver cardBroadcastReceiver;

    /**
     * 进入创建新的电子请柬，选择模板
     */
    public static void launch(Activity activity, int signal, String tplCode) {
        // Cover-choosing entry: passes only the signal and template code, with no invitation id.
        Intent intent = new Intent(activity, AddNewPageActivity.class);
        intent.putExtra(KEY_SIGNAL, signal);
        intent.putExtra(KEY_TPL_CODE, tplCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 携带用户信息进入选择模板
     */
    public static void launchWithInfo(Activity activity, int viewPagerPosition, int signal, CardUserInfo cardUserInfo, String tplCode, String invitationId) {
        // Add-page entry: also passes the invitation id, which the page click and picker result
        // need before they open the editor, plus user info that is attached to the loaded
        // template.
        Intent intent = new Intent(activity, AddNewPageActivity.class);
        intent.putExtra(KEY_VIEWPAGER_POSITION, viewPagerPosition);
        intent.putExtra(KEY_SIGNAL, signal);
        intent.putExtra(KEY_CARD_USER_INFO, cardUserInfo);
        intent.putExtra(KEY_TPL_CODE, tplCode);
        intent.putExtra(KEY_INVITATION_ID, invitationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);
        setContentView(R.layout.activity_add_new_card);
        // Registered during setView so the stop_music broadcast can close this screen from its
        // start; onDestroy undoes it.
        registerReceiver();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        // The default of -1 matches neither case, so no item binder is registered and loadData
        // sends no request.
        signal = getIntent().getIntExtra(KEY_SIGNAL, -1);
        // Only pull-to-refresh is used; onLoadMore merely ends its indicator.
        recyclerView.setLoadingMoreEnabled(false);
        switch (signal) {
            case 4104://选择请柬封面
                modeAdapter = new CardModeLoader(this);
                topBarCenterTitle.setText(getResources().getString(R.string.choose_wedding_card));
                adapter.register(ChooseModeBeanDataList.class, modeAdapter);
                modeAdapter.setOnItemClickListener(new CardModeLoader.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(View view, String tpl_code, ChooseModeBeanDataList item, int pos) {
                                      // The font request needs the template code from base_info,
                                      // and the item must carry user_info before anything is
                                      // recorded.
                                      if (item != null && item.user_info != null && !TextUtils.isEmpty(item.base_info.code)) {
                                          selectedCardView = (CardView) view;
                                          // The font request goes out only when the network is up,
                                          // but the tapped item and code are recorded below either
                                          // way.
                                          if (NetworkUtil.isNetworkAvailable(AddNewPageActivity.this)) {
                                              requestFontList(true, item.base_info.code);
                                          } else {
                                              ToastUtil.show(AddNewPageActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                          }
                                          // Stored here so the font response can hand this
                                          // template to the preview screen.
                                          chosenMode = item;
                                          selectedTplCode = tpl_code;
                                      }
                                  }
                              }
                );
                break;
            case 8227://添加新的页面
                final ModePagesAdapter pagesAdapter = new ModePagesAdapter(this);
                // Read once here; loadData and onRefresh skip the detail request when it is empty.
                tplCode = getIntent().getStringExtra(KEY_TPL_CODE);
                topBarCenterTitle.setText(PelteBexApplication.getInstance().getResources().getString(R.string.choose_card));
                adapter.register(ModePages.class, pagesAdapter);
                pagesAdapter.setOnPageClickListener(new ModePagesAdapter.OnPageClickListener() {
                    @Override
                    public void onPageClick(ModePages modePages, int pos) {

                        // Positions count a header row first, e.g. pos 1 gives index 0, the first
                        // page shown.
                        selectedPageIndex = pos - 1;//减去头部后的位置
                        int number = modePages.img_number;
                        // A page with img_number slots needs at least that many photos picked
                        // first; a page with zero slots opens the editor right away with an empty
                        // image list.
                        if (number > 0) {//需要添加图片
                            requestCameraPermission(number);
                        } else {//添加空白页
                            String invitatyId = getIntent().getStringExtra(KEY_INVITATION_ID);
                            selectedImages.clear();
                            if (!TextUtils.isEmpty(invitatyId)) {
                                viewPagerPosition = getIntent().getIntExtra(KEY_VIEWPAGER_POSITION, 0);
                                // Qualified with AddNewPageActivity.this because the modePages
                                // parameter hides the field of the same name.
                                EditCardDetailActivity.startWithSelectedImages(AddNewPageActivity.this, viewPagerPosition, selectedImages, chosenMode, AddNewPageActivity.this.modePages.get(selectedPageIndex), invitatyId, false, true);
                            }
                        }
                    }
                });
                break;
        }
        recyclerView.setAdapter(adapter);
        setLoadListener();
    }

    /**
     * 请求相机权限
     *
     * @param leastNumber 图集编辑界面最少需要的照片数量
     */
    private void requestCameraPermission(final int leastNumber) {
        // Taps repeated within 1000 ms are dropped, so one tap starts at most one permission flow.
        if (!ClickFilter.isFastClickWithin(1000)) {
            // Requests the camera and storage groups together, and shows PermissionResumeDialog as
            // the rationale.
            AndPermission.with(AddNewPageActivity.this)
                    .runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new PermissionResumeDialog())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Logger.e("permission", "camera:" + "授权拍照权限");
                            Logger.e("AndPermission", "请求相机权限成功" + "leastNumber:" + leastNumber + "selectedPathSize:" + selectedImages.size());
                            // Opens the picker with the current selection and the minimum count;
                            // 4097 is the request code matched in onActivityResult.
                            com.lzy.imagepicker.util.ImagePickerHelper.pickAtLeast(AddNewPageActivity.this, selectedImages, leastNumber, 4097);
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    Logger.e("permission", "camera:" + "拒绝拍照权限");
                    // A plain denial does nothing; only a permanent denial shows the dialog that
                    // tells the user to turn the permission on.
                    if (AndPermission.hasAlwaysDeniedPermission(AddNewPageActivity.this, permissions)) {
                        //用户点击了不再提醒，提示开启权限
                        PermissionDialogs.showPermissionDeniedDialog(AddNewPageActivity.this, permissions);
                    }
                }
            }).start();
        }
    }

    /**
     * 设置上下拉的加载监听
     */
    private void setLoadListener() {
        // Refresh repeats the same request loadData made for the current signal, but with the
        // refresh flag set.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//刷新数据
                switch (signal) {
                    case 4104://选择请柬封面
                        requestFirstPageWeddingCards(true, 1);
                        break;
                    case 8227://添加新的页面
                        if (!TextUtils.isEmpty(tplCode))
                            requestCardPuzzle(true, tplCode);
                        break;
                }
            }

            @Override
            public void onLoadMore() {//加载更多
                // No more data is fetched; the load-more indicator is just closed after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete();
                    }
                }, 1000);
            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        showLoadingState();
        switch (signal) {
            case 4104://选择请柬封面
                // false on first load and true on refresh; the flag only picks which of two
                // constants goes to the client.
                requestFirstPageWeddingCards(false, 1);
                break;
            case 8227://添加新的页面
                if (!TextUtils.isEmpty(tplCode)) {
                    // Read before the request so the response handler can attach it to chosenMode.
                    cardUserInfo = (CardUserInfo) getIntent().getSerializableExtra(KEY_CARD_USER_INFO);
                    requestCardPuzzle(true, tplCode);
                }
                break;
        }
    }

    /**
     * 请求最新的卡券
     */
    private void requestWeddingCards(boolean isRefresh, int pageIndex) {
        HLRequestParamsEntity requestParamsEntity=new HLRequestParamsEntity().build();
        // The response is parsed as ChooseModeBean and returned under
        // KEY_REQUEST_WEDDING_CARD_DATA.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, isRefresh ? 3001 : 3002, 5004, KEY_REQUEST_WEDDING_CARD_DATA, requestParamsEntity, ApiConstants.WEDDING_CARD_LIST, ChooseModeBean.class, this);
    }

    /**
     * 加载第一页最新的卡券
     */
    private void requestFirstPageWeddingCards(boolean isRefresh, int pageIndex) {
        // Always asks for page 1 through requestWeddingCards.
        requestWeddingCards(isRefresh, 1);
    }



    /**
     * 请求拼版的数据
     */
    private void requestCardPuzzle(boolean isRefresh, String tpl_code) {
        // Adds the template code as a URL part of the detail request.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("tpl_code", tpl_code)
                .build();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, isRefresh ? 3001 : 3002, 5004, KEY_REQUEST_WEDDING_CARD_PUZZLE_DATA, requestParamsEntity, ApiConstants.CARD_TEMPLATE_DETAIL, ModeDetailBean.class, this);
    }

    /**
     * 请求模板的字体列表，之后进入请柬预览
     */
    private void requestFontList(boolean isRefresh, String code) {
        // Adds the template code and then a fonts segment as URL parts.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().
                addUrlPart("tpl_code", code).
                addUrlPart("fonts").
                build();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, isRefresh ? 3001 : 3002, 5002, KEY_REQUEST_MODE_CARD_FONT_LIST_DATA, requestParamsEntity, ApiConstants.CARD_TEMPLATE_FONTS, FontBean.class, this);
    }

    @Override
    public void onRequestSuccess(String iid, int puzzleType, String infoUrl, BaseHaloBean baseBean) {
        super.onRequestSuccess(iid, puzzleType, infoUrl, baseBean);
        // Called for every response, so any pull-to-refresh indicator stops whichever request
        // finished.
        recyclerView.refreshComplete();
        if (KEY_REQUEST_WEDDING_CARD_DATA.equals(iid)) {
            showContentState();
            ChooseModeBean bean = (ChooseModeBean) baseBean;
            // iRet "1" marks success; any other value shows the server's info text instead.
            if ("1".equals(bean.iRet)) {
                if (bean.data != null) {
                    // Clearing before addAll replaces the grid contents instead of appending to
                    // them.
                    items.clear();
                    authCreate = bean.data.auth_create;
                    items.addAll(bean.data.list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (KEY_REQUEST_WEDDING_CARD_PUZZLE_DATA.equals(iid)) {
            showContentState();
            ModeDetailBean modeDetailBean = (ModeDetailBean) baseBean;
            if ("1".equals(modeDetailBean.iRet)) {
                if (modeDetailBean.data != null) {//数据源不为空
                    items.clear();
                    modePages.clear();
                    // Needs at least two pages: with 5 pages, subList(1, 4) shows indices 1 to 3;
                    // with 2 pages it is empty; with fewer the grid stays empty and chosenMode is
                    // left unchanged.
                    if (ListUtils.count(modeDetailBean.data.pages) > 1) {
                        chosenMode = modeDetailBean.data;//记录选择的模板信息
                        // Puts the user info from the launching intent onto the template, so the
                        // editor receives it together with the template.
                        if (cardUserInfo!=null) {
                            chosenMode.user_info=cardUserInfo;
                        }
                        //去掉第一页和最后一页
                        modePages.addAll(modeDetailBean.data.pages.subList(1, modeDetailBean.data.pages.size() - 1));
                        items.addAll(modePages);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.show(this, modeDetailBean.info);
            }
        } else if (KEY_REQUEST_MODE_CARD_FONT_LIST_DATA.equals(iid)) {
            FontBean fontBean = (FontBean) baseBean;
            if ("1".equals(fontBean.iRet)) {
                if (fontBean.data != null) {
                    if (selectedCardView != null) {
                        selectedCardView.setEnabled(true);
                    }
                    if (ListUtils.count(fontBean.data.list) > 0) {
                        List unDownloadFonts=new ArrayList<>();
                        unDownloadFonts.clear();
                        // Collects each listed font whose font_name FontManager reports as not
                        // present.
                        for (int i = 0; i < fontBean.data.list.size(); i++) {
                            if (!FontManager.getInstance().isFontExist(this,fontBean.data.list.get(i).font_name)){
                                unDownloadFonts.add(fontBean.data.list.get(i));
                            }
                        }
                        // If any font is missing, the preview opens from the dialog's action;
                        // otherwise it opens at once.
                        if (ListUtils.count(unDownloadFonts)>0){
                            fontDialog = new ChooseFontDialog(this, unDownloadFonts, new ChooseFontDialog.OnFontDialogActionListener() {
                                @Override
                                public void onAction() {
                                    WeddingCardWebViewActivity.start(AddNewPageActivity.this, selectedTplCode, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", chosenMode, 0);
                                }
                            });
                            fontDialog.show(false, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.CENTER, true);
                        }else{
                            WeddingCardWebViewActivity.start(this, selectedTplCode, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", chosenMode, 0);
                        }
                    } else {
                        // A template with no fonts listed goes straight to the preview.
                        WeddingCardWebViewActivity.start(this, selectedTplCode, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", chosenMode, 0);
                    }
                }
            } else {
                selectedCardView.setEnabled(true);
                ToastUtil.show(this, fontBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String iid, int puzzleType, String infoUrl, BaseHaloBean baseBean) {
        // Card list and page detail failures use the base class handling, font list failures go to
        // handleRequestError, and other ids are ignored.
        switch (iid) {
            case KEY_REQUEST_WEDDING_CARD_DATA://获取选择请柬封面
            case KEY_REQUEST_WEDDING_CARD_PUZZLE_DATA://添加新页，获取拼版数据
                super.onRequestFailed(iid, puzzleType, infoUrl, baseBean);
                break;
            case KEY_REQUEST_MODE_CARD_FONT_LIST_DATA:
                handleRequestError(puzzleType,infoUrl);
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager cancelTimer() {
        // Supplies the grid layout used by the list: three cells per row.
        return new GridLayoutManager(this, 3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarRightTitle:
                // The top bar's right title opens GuestRecoverActivity.
                startActivity(GuestRecoverActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 matches the picker launched in requestCameraPermission, and only result 1004 is
        // handled.
        if (requestCode == 4097) {
            if (resultCode == 1004) {
                selectedImages.clear();
                // Replaces the list with the picker's result; the clear above acts on the old list
                // object.
                selectedImages = com.lzy.imagepicker.util.ImagePickerHelper.getResultImages(data);
                if (ListUtils.count(selectedImages) >= 0) {
                    String invitationId = getIntent().getStringExtra(KEY_INVITATION_ID);
                    viewPagerPosition = getIntent().getIntExtra(KEY_VIEWPAGER_POSITION, 0);
                    if (!TextUtils.isEmpty(invitationId)) {
                        // selectedPageIndex still holds the page tapped before the picker opened.
                        EditCardDetailActivity.startWithSelectedImages(AddNewPageActivity.this, viewPagerPosition, selectedImages, chosenMode, modePages.get(selectedPageIndex), invitationId, false, true);
                    }
                }
            }
        } else if (requestCode == 9 && resultCode == 4102) {
            // Request code 9 returning 4102 closes this screen as well.
            finish();
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        // The null check keeps repeated calls from creating and registering a second receiver.
        if (cardBroadcastReceiver == null) {
            cardBroadcastReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            // stop_music is the only action listened for.
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardBroadcastReceiver);
        }
    }

    /**
     * 解绑接收者
     */
    private void unregisterReceiver() {
        if (cardBroadcastReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardBroadcastReceiver);
        }
    }

    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any stop_music broadcast closes this screen.
            if (!TextUtils.isEmpty(action) && "stop_music".equals(action)) {//停止播放的广播
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and dismisses the font dialog when the activity is destroyed.
        unregisterReceiver();
        if (fontDialog != null) {
            fontDialog.dismiss();
        }
    }
}
