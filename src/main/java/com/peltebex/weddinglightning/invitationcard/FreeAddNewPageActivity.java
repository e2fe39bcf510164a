/*
 * Shows the inner pages of a card template and its extra pages in two grids, and opens the card
 * editor with the page the user taps. loadData requests the template detail for the tpl_code
 * extra, and onRequestSuccess fills the page lists, drops the first and last template pages, and
 * reveals the scroll view. Tapping a page that takes images asks for camera and storage permission
 * and opens the image picker with request code 4097; onActivityResult then forwards the picks
 * together with the page kept in selectedPage. A page without images goes straight to the editor
 * with an empty selection. A "stop_music" broadcast, registered in initView and unregistered in
 * onDestroy, finishes the screen.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.PageSelectAdapter;
import com.peltebex.weddinglightning.invitationcard.bean.CardUserInfo;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.FontBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModeDetailBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.invitationcard.binder.CardModeLoader;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.manager.FontManager;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.view.ChooseFontDialog;
import com.common.log.Logger;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ClickFilter;
import library.util.ListUtils;
import library.view.scrollview.NestGridView;

/**
 * 自由版 添加新页
 */
@Deprecated
public class FreeAddNewPageActivity extends HaloBaseHttpBarAppActivity {
    private static final String VIEWPAGER_POSITION_KEY = "viewpager_position";    //编辑位置position
    private static final String TPL_CODE_KEY = "tpl_code";
    private static final String CARD_USER_INFO_KEY = "card_user_info";
    private static final String INVITATION_ID_KEY = "invitation_id";
    private static final String CATE_ID_KEY = "cate_id";
    private static final String REQUEST_WEDDING_CARD_DATA_KEY = "request_wedding_card_data";
    /**
     * Request keys passed to HttpRequestClient; onRequestSuccess and onRequestFailed compare the
     * returned requestCode against them to tell which response arrived.
     */
    private static final String REQUEST_WEDDING_CARD_PUZZLE_DATA_KEY = "request_wedding_card_puzzle_data";
    private static final String REQUEST_MODE_CARD_FONT_LIST_DATA_KEY = "request_mode_card_font_list_data";
    private static final String SIGNAL_KEY = "signal";
    private NestedScrollView scrollView;
    private LinearLayout otherLayout;
    private NestGridView customGridView, freeGridView;
    private PageSelectAdapter customAdapter, freeAdapter;
    private String tplCode;
    private String unusedKey;
    private int selectedIndex;
    private int viewPagerPosition;
    private CardUserInfo cardUserInfo;
    /**
     * Template detail from the last successful detail response, with user_info replaced by the
     * intent's card user info when present. It is passed to the editor and web view screens and
     * stays null until that response arrives.
     */
    private ChooseModeBeanDataList modeDetail;
    private ChooseFontDialog fontSelectDialog;
    private String cateId;
    private String siteUrl;
    private CardBroadcastReceiver cardBroadcastReceiver;
    private CardModeLoader cardModeLoader;

    private CardView cardView;
    private int selectedPosition;
    /**
     * Each grid has two lists filled with the same pages in the same order. The display list
     * belongs to the adapter, while the click handlers look up the tapped position in the plain
     * list, so both must be refilled together.
     */
    private List<ModePages> customPages = new ArrayList<>();
    private List<ModePages> freePages = new ArrayList<>();
    private List<ModePages> customDisplayPages = new ArrayList<>();
    private List<ModePages> freeDisplayPages = new ArrayList<>();
    /**
     * Images from the last picker result. They are handed to the picker as its starting selection
     * and to the editor. They are cleared before a page without images opens the editor.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Page chosen by the last tap, kept so onActivityResult can still pass it to the editor after
     * the picker returns.
     */
    private ModePages selectedPage;

    /**
     * Puts the editing position, template code, card user info, invitation id and category id into
     * extras and plays a slide-from-right transition. The invitation id must be non-empty for any
     * tap to reach the editor, and cateId decides which detail query requestPuzzleData builds.
     */
    public static void start(Activity activity, int position, int selectedIndex, CardUserInfo cardUserInfo, String tplCode, String invitationId, String cateId) {
        Intent intent = new Intent(activity, FreeAddNewPageActivity.class);
        intent.putExtra(VIEWPAGER_POSITION_KEY, position);
        intent.putExtra(SIGNAL_KEY, selectedIndex);
        intent.putExtra(CARD_USER_INFO_KEY, cardUserInfo);
        intent.putExtra(TPL_CODE_KEY, tplCode);
        intent.putExtra(INVITATION_ID_KEY, invitationId);
        intent.putExtra(CATE_ID_KEY, cateId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);
        setContentView(R.layout.activity_new_add_new_page);
    }

    @Override
    public void initView() {
        super.initView();
        scrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        otherLayout = (LinearLayout) findViewById(R.id.llOther);
        customGridView = (NestGridView) findViewById(R.id.mCustomGridView);
        freeGridView = (NestGridView) findViewById(R.id.mFreeGridView);
        // The adapters hold the display lists themselves, so the later clear and addAll calls
        // followed by notifyDataSetChanged refresh the grids.
        customAdapter = new PageSelectAdapter(this, customDisplayPages);
        freeAdapter = new PageSelectAdapter(this, freeDisplayPages);
        customGridView.setAdapter(customAdapter);
        freeGridView.setAdapter(freeAdapter);
        // The null check inside registerStopMusicReceiver keeps a repeated call from registering a
        // second receiver.
        registerStopMusicReceiver();


        // Installs the grid item click handlers; it must come after the adapters are created
        // because it sets listeners on both.
        cancelTimer();
    }

    /**
     * Sets the tap handlers for both grids. Each one records the tapped position and page. If the
     * page takes images, it opens the picker asking for at least as many images as the page's imgs
     * list holds, for example three when imgs has three entries. When img_number is zero or less,
     * it clears earlier picks and opens the editor directly.
     */
    private void cancelTimer() {

        customAdapter.setOnPageItemClickListener(new PageSelectAdapter.OnPageItemClickListener() {
            @Override
            public void onItemClick(ModePages page, int position) {
                selectedPosition = position;

                // The page is looked up in customPages by position rather than taken from the
                // callback argument; both refer to the same list order.
                selectedPage = customPages.get(selectedPosition);
                if (page.img_number > 0) {
                    int leastNumber = ListUtils.count(page.imgs);
                    pickImages(leastNumber);
                } else {
                    String invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
                    selectedImages.clear();
                    // Without an invitation id nothing is opened, so the tap has no visible
                    // effect.
                    if (!TextUtils.isEmpty(invitationId)) {
                        viewPagerPosition = getIntent().getIntExtra(VIEWPAGER_POSITION_KEY, 0);
                        EditCardDetailActivity.startWithSelectedImages(FreeAddNewPageActivity.this, viewPagerPosition, selectedImages, modeDetail, customPages.get(selectedPosition), invitationId, false, true);
                    }
                }
            }
        });

        freeAdapter.setOnPageItemClickListener(new PageSelectAdapter.OnPageItemClickListener() {
            @Override
            public void onItemClick(ModePages page, int position) {
                selectedPosition = position;
                // Same flow as the custom grid, reading from freePages instead.
                selectedPage = freePages.get(selectedPosition);
                if (page.img_number > 0) {
                    int leastNumber = ListUtils.count(page.imgs);
                    pickImages(leastNumber);
                } else {
                    String invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
                    selectedImages.clear();
                    if (!TextUtils.isEmpty(invitationId)) {
                        viewPagerPosition = getIntent().getIntExtra(VIEWPAGER_POSITION_KEY, 0);
                        EditCardDetailActivity.startWithSelectedImages(FreeAddNewPageActivity.this, viewPagerPosition, selectedImages, modeDetail, freePages.get(selectedPosition), invitationId, false, true);
                    }
                }
            }
        });
    }

    /**
     * Runs only when ClickFilter reports no other click within 1000 ms, so a double tap does not
     * start two permission requests. When permission is granted, the picker opens with
     * selectedImages as its starting selection and request code 4097, which onActivityResult
     * checks for. When it is denied, PermissionDialogs shows its dialog only if AndPermission
     * reports a permission as always denied.
     */
    private void pickImages(final int leastNumber) {
        if (!ClickFilter.isFastClickWithin(1000)) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    .rationale(new PermissionResumeDialog())
                    .onGranted(new Action<List<String>>() {
                        @Override public void onAction(List<String> permissions) {
                            Logger.e("permission", "camera:授权拍照权限");
                            Logger.e("AndPermission", "请求相机权限成功" + "leastNumber:" + leastNumber+"selectedPathSize:"+selectedImages.size());
                            ImagePickerHelper.pickAtLeast(FreeAddNewPageActivity.this, selectedImages, leastNumber, 4097);

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override public void onAction(@NonNull List<String> permissions) {
                            Logger.e("permission", "camera:拒绝拍照权限");
                            if (AndPermission.hasAlwaysDeniedPermission(FreeAddNewPageActivity.this, permissions)) {
                                PermissionDialogs.showPermissionDeniedDialog(FreeAddNewPageActivity.this, permissions);
                            }
                        }
                    }).start();


        }
    }

    @Override
    public void initData() {
        tplCode = getIntent().getStringExtra(TPL_CODE_KEY);
        topBarCenterTitle.setText("添加新页");
    }

    @Override
    public void loadData() {
        super.loadData();
        // Kept hidden until the detail response arrives so empty grids are not shown. If tplCode
        // is empty no request is sent and the view stays hidden.
        scrollView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(tplCode)) {
            // Read only when a request will be made; onRequestSuccess copies it into the
            // template's user_info.
            cardUserInfo = (CardUserInfo) getIntent().getSerializableExtra(CARD_USER_INFO_KEY);
            requestPuzzleData(true, tplCode);
        }
    }

    /**
     * A cateId of "1" sends only the tpl_code path part; any other value, including null, also
     * adds flg=other_tpl. showLoadingView picks 3001 over 3002 in the call. The reply is parsed as
     * ModeDetailBean and returns under REQUEST_WEDDING_CARD_PUZZLE_DATA_KEY.
     */
    private void requestPuzzleData(boolean showLoadingView, String tplCode) {
        cateId = getIntent().getStringExtra(CATE_ID_KEY);

        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if ("1".equals(cateId)) {
            entity.addUrlPart("tpl_code", tplCode).build();
        } else {
            entity.addUrlPart("tpl_code", tplCode).add("flg", "other_tpl").build();
        }
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, showLoadingView ? 3001 : 3002, 5004, REQUEST_WEDDING_CARD_PUZZLE_DATA_KEY, entity, ApiConstants.MODE_DETAIL, ModeDetailBean.class, this);
    }


    private void requestFontList(boolean showLoadingView, String tpl_code) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("tpl_code", tpl_code).addUrlPart("fonts").build();
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4001, showLoadingView ? 3001 : 3002, 5002, REQUEST_MODE_CARD_FONT_LIST_DATA_KEY, entity, ApiConstants.MODE_FONT_LIST, FontBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestCode, int requestType, String baseUrl, BaseHaloBean data) {
        super.onRequestSuccess(requestCode, requestType, baseUrl, data);

        // The scroll view is shown for any delivered response, even when iRet is not "1" and only
        // a toast follows.
        if (REQUEST_WEDDING_CARD_PUZZLE_DATA_KEY.equals(requestCode)) {
            scrollView.setVisibility(View.VISIBLE);
            ModeDetailBean bean = (ModeDetailBean) data;
            if ("1".equals(bean.iRet)) {
                if (bean.data != null) {
                    // All four lists are cleared before refilling so a repeated response does not
                    // append duplicates.
                    customDisplayPages.clear();
                    freeDisplayPages.clear();
                    customPages.clear();
                    freePages.clear();
                    modeDetail = bean.data;
                    // The intent's user info overrides whatever user_info the server sent.
                    if (cardUserInfo != null) {
                        modeDetail.user_info = cardUserInfo;
                    }

                    // At least two pages are needed for subList(1, size - 1) to be valid. With
                    // five pages it keeps indices 1 to 3, which is three pages; with exactly two
                    // it keeps none.
                    if (ListUtils.count(bean.data.pages) > 1) {
                        //去掉首页和尾页
                        customDisplayPages.addAll(bean.data.pages.subList(1, bean.data.pages.size() - 1));
                        customPages.addAll(bean.data.pages.subList(1, bean.data.pages.size() - 1));
                        customAdapter.notifyDataSetChanged();
                    }
                    // The section holding the extra-page grid is shown only when other_page has
                    // entries.
                    if (ListUtils.count(bean.data.other_page) > 0) {
                        otherLayout.setVisibility(View.VISIBLE);
                        freeDisplayPages.addAll(bean.data.other_page);
                        freePages.addAll(bean.data.other_page);
                        freeAdapter.notifyDataSetChanged();
                    } else {
                        otherLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                ToastUtil.showToast(this, bean.info);
            }
        } else if (REQUEST_MODE_CARD_FONT_LIST_DATA_KEY.equals(requestCode)) {
            // Collects the listed fonts that are missing locally. If any are missing, a dialog
            // lists them and the web view opens only on its confirm; otherwise the web view opens
            // at once with siteUrl and modeDetail.
            FontBean bean = (FontBean) data;
            if ("1".equals(bean.iRet)) {
                if (bean.data != null) {
                    if (cardView != null) {
                        cardView.setEnabled(true);
                    }
                    if (ListUtils.count(bean.data.list) > 0) {
                        List noFontData = new ArrayList<>();
                        noFontData.clear();
                        // 判断本地字体是否存在
                        for (int i = 0; i < bean.data.list.size(); i++) {
                            if (!FontManager.getInstance().isFontExist(this, bean.data.list.get(i).font_name)) {
                                noFontData.add(bean.data.list.get(i));
                            }
                        }
                        if (ListUtils.count(noFontData) > 0) {
                            fontSelectDialog = new ChooseFontDialog(FreeAddNewPageActivity.this, noFontData, new ChooseFontDialog.OnFontDialogActionListener() {
                                @Override
                                public void onConfirm() {
                                    WeddingCardWebViewActivity.start(FreeAddNewPageActivity.this, siteUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", modeDetail, 0);
                                }
                            });
                            fontSelectDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.CENTER, true);
                        } else {
                            WeddingCardWebViewActivity.start(FreeAddNewPageActivity.this, siteUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", modeDetail, 0);
                        }
                    } else {
                        WeddingCardWebViewActivity.start(FreeAddNewPageActivity.this, siteUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", modeDetail, 0);
                    }
                }
            } else {
                cardView.setEnabled(true);
                ToastUtil.showToast(this, bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int requestType, String message, BaseHaloBean data) {
        if (REQUEST_MODE_CARD_FONT_LIST_DATA_KEY.equals(requestCode)) {
            ToastUtil.showToast(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (REQUEST_WEDDING_CARD_DATA_KEY.equals(requestCode)) {
            if (customDisplayPages.size() != 0) {
                if (requestType == -1001) {
                    ToastUtil.showToast(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                } else if (requestType == -1002) {
                    ToastUtil.showToast(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
                } else {
                    ToastUtil.showToast(this, message);
                }
            } else {
                super.onRequestFailed(requestCode, requestType, message, data);
            }
        } else {
            super.onRequestFailed(requestCode, requestType, message, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097) {
            if (resultCode == 1004) {
                selectedImages.clear();
                selectedImages = ImagePickerHelper.getResultImages(data);
                int selectedPathSize = ListUtils.count(selectedImages);
                if (selectedPathSize >= 0) {
                    String invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
                    viewPagerPosition = getIntent().getIntExtra(VIEWPAGER_POSITION_KEY, 0);
                    if (!TextUtils.isEmpty(invitationId)) {
                        EditCardDetailActivity.startWithSelectedImages(FreeAddNewPageActivity.this, viewPagerPosition, selectedImages, modeDetail, selectedPage, invitationId, false, true);
                    }
                }

            }
        } else if (requestCode == 9 && resultCode == 4102) {
            finish();
        }
    }

    /**
     * Listens only for the "stop_music" action through BroadcastManager, on which
     * CardBroadcastReceiver finishes the activity.
     */
    private void registerStopMusicReceiver() {
        if (cardBroadcastReceiver == null) {
            cardBroadcastReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardBroadcastReceiver);
        }
    }

    private void unregisterStopMusicReceiver() {
        if (cardBroadcastReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and dismisses the font dialog if one was created, so neither
        // outlives the activity.
        super.onDestroy();
        unregisterStopMusicReceiver();
        if (fontSelectDialog != null) {
            fontSelectDialog.dismissDialog();
        }
    }

    /**
     * Ignores intents without an action; a "stop_music" broadcast closes this screen.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                }
            }
        }
    }
}
