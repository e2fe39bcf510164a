/*
 * Shows an invitation card's pages as swipeable edit fragments and routes page actions (delete,
 * sort, add, music, preview) to dialogs, other screens and the server. start() passes a card bean
 * and a start page. initData reads the invitation id from that bean, and requestNetData fetches
 * the card detail; the detail reply rebuilds the fragment list and the pager. onRequestSuccess
 * picks the handling for each reply by its string tag, so a request method and its handler branch
 * must use the same constant. A broadcast receiver is registered in setView and unregistered in
 * onDestroy, which lets other screens trigger a reload, close this one or update the music id.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.barlibrary.BarHide;
import com.peltebex.app.listener.NoDoubleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.CardPagerAdapter2;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ModeDetailBean;
import com.peltebex.weddinglightning.invitationcard.bean.ShareCardBean;
import com.peltebex.weddinglightning.invitationcard.dialog.PageActionDialog;
import com.peltebex.weddinglightning.invitationcard.fragment.PageEditFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.common.net.NetworkUtil;
import library.util.ClickFilter;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.relex.circleindicator.CircleIndicator;

@Deprecated
public class NewEditWeddingCardActivity extends HaloBaseShareActivity {
    /**
     * Tags that pair each request with its branch in onRequestSuccess. The detail and refresh
     * requests hit the same endpoint and differ only by tag: the first rebuilds the pages and the
     * second does not.
     */
    private static final String REQUEST_WEDDING_CARD_DATA_DETAIL = "request_wedding_card_data_detail";
    private static final String REQUEST_REFRESH_WEDDING_CARD_DATA_DETAIL = "request_refresh_wedding_card_data_detail";
    public static final String REQUEST_DELETE_CARD_PAGE = "request_delete_card-page";

    /**
     * Intent extra keys; start() writes the mode bean and the current position, and initData reads
     * them back.
     */
    private static final String CURRENT_MODE_BEAN = "current_mode_bean";
    private static final String CURRENT_MODE_PAGE_LIST = "current_mode_page_list";
    private static final String KEY_INVITATION_ID = "invitation_id";
    private static final String KEY_CURRENT_POSITION = "current_position";

    private CircleIndicator indicator;
    private CardPagerAdapter2 pagerAdapter;
    private ViewPager viewPager;
    private ImageView moreButton;
    /**
     * Index of the selected pager page. onPageSelected keeps it current, and the page dialog,
     * sort, delete and music handling all use it.
     */
    private int currentPage;
    /**
     * Page to show after the next detail reply. It comes from the start intent, from a reload
     * broadcast (default -1), or from the current page when the music changes.
     */
    private int initialPosition;
    /**
     * List handed to the pager adapter; each change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<Fragment> fragments = new ArrayList();
    /**
     * Latest card detail from the server, null until the first detail reply; the button handlers
     * check it before acting.
     */
    private ChooseModeBeanDataList modeDetail;
    private PageActionDialog cardDialog;
    private CardBroadcastReceiver receiver;
    private String invitationId;
    /**
     * Filled from base_info on each detail or refresh reply and passed on to the add, music and
     * preview screens.
     */
    private String cate;
    private String musicId;
    private String previewUrl;
    /**
     * Tag for share replies; its branch fills the inherited share fields.
     */
    private static final String REQUEST_CARD_SHARE = "request_card_share";

    /**
     * The bean goes in as a Serializable extra. The slide animation is set right after
     * startActivity so that it applies to this transition.
     */
    public static void start(Activity activity, ChooseModeBeanDataList detailBean, int currentPage) {
        Intent intent = new Intent(activity, NewEditWeddingCardActivity.class);
        intent.putExtra(CURRENT_MODE_BEAN, detailBean);
        intent.putExtra(KEY_CURRENT_POSITION, currentPage);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_edit_wedding_card);
        // Registering here, before any request is sent, lets broadcasts from other screens reach
        // this activity until onDestroy unregisters it.
        registerReceiver();
    }

    /**
     * Called at the end of initView, after moreButton and viewPager are found, because the
     * listeners use both.
     */
    private void initListeners() {
        moreButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new dialog is built on each tap from the current pages and page index, so it
                // reflects the latest detail reply.
                if (modeDetail != null) {
                    cardDialog = new PageActionDialog(NewEditWeddingCardActivity.this, new PageActionDialog.PageActionListener() {
                        @Override
                        public void onDelete(String id) {
                            if (!TextUtils.isEmpty(id)) {
                                showDeleteConfirm(id);
                            }
                        }

                        @Override
                        public void onSort() {
                            // A second tap within 800 ms is dropped so the sort screen does not
                            // open twice.
                            if (!ClickFilter.isFastClickWithin(800)) {
                                SortDragWeddingCardActivity.start(NewEditWeddingCardActivity.this, modeDetail, currentPage);
                            }
                        }
                    }, modeDetail.pages, currentPage + "");
                    cardDialog.setDialogParams(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
                    cardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Hides the system bars again when the dialog closes, as onResume
                            // does.
                            mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
                        }
                    });
                }
            }
        });
        findViewById(R.id.mTvMusic).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both ids must be known; musicId arrives with a detail reply or a
                // refresh_music_id broadcast.
                if (!TextUtils.isEmpty(invitationId) && !TextUtils.isEmpty(musicId)) {
                    MusicListActivity.start(NewEditWeddingCardActivity.this, invitationId, musicId);
                }
            }
        });
        findViewById(R.id.mTvPreview).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(previewUrl) && modeDetail != null) {
                    WeddingCardWebViewActivity.start(NewEditWeddingCardActivity.this, previewUrl, getResources().getString(R.string.card_see), "发送", modeDetail, 0);
                }
            }
        });
        findViewById(R.id.mTvAdd).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (modeDetail != null) {
                    // An empty page list, or twelve or more pages, blocks adding and shows the
                    // limit toast. Otherwise the add screen receives count - 1, which is 4 for a
                    // five page card.
                    if (ListUtils.isEmpty(modeDetail.pages) || ListUtils.count(modeDetail.pages) >= 12) {
                        ToastUtil.show(NewEditWeddingCardActivity.this, "已经达到最大页数");
                    } else {
                        // Adding also needs the template code from base_info; without it the tap
                        // does nothing.
                        if (modeDetail.base_info != null && !TextUtils.isEmpty(modeDetail.base_info.code)) {
                            FreeAddNewPageActivity.start(NewEditWeddingCardActivity.this, ListUtils.count(modeDetail.pages) - 1, 8227, modeDetail.user_info, modeDetail.base_info.code, invitationId, cate);
                        }
                    }
                }
            }
        });
        // Touches on the content area are forwarded to the pager
        findViewById(R.id.llContent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the pager's result marks the event as handled only when the pager
                // consumed it.
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with both swipes and setCurrentItem calls.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system bars each time the screen returns to the front.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();

    }

    @Override
    public void initView() {
        super.initView();
        indicator = (CircleIndicator) ViewUtil.findView(mDecorView, R.id.mIndicator);
        moreButton = (ImageView) ViewUtil.findView(mDecorView, R.id.mImageMore);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        int width = DensityUtil.getScreenWidth(NewEditWeddingCardActivity.this);
        int height = DensityUtil.getScreenHeight(NewEditWeddingCardActivity.this);
        float scale = 1425.0f / 2001;
        int imageHeight = (int) (width * scale);
        int padingTop = height * 100 / 1125;
        if (isLargeScreen(this)) {
            padingTop = height * 80 / 1125;
        }
        int previewHeight = (int) (imageHeight / 1.608f);
        // Keeps three pages on each side of the current one alive, so nearby edit fragments are
        // not torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        // The adapter is created over a list that is still empty; pages appear when the detail
        // reply fills it.
        viewPager.setAdapter(pagerAdapter = new CardPagerAdapter2(getSupportFragmentManager(), fragments));
        indicator.setViewPager(viewPager);
        initListeners();
    }

    /**
     * Masks the size bits of screenLayout, so large and xlarge screens pass.
     */
    private boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void initData() {
        // The bean is read into a local. The modeDetail field stays null until the detail reply.
        // invitationId is set only when the bean has both user_info and base_info; without it,
        // requestNetData sends nothing.
        ChooseModeBeanDataList modeDetail = (ChooseModeBeanDataList) getIntent().getSerializableExtra(CURRENT_MODE_BEAN);
        // The start page defaults to 0 when the extra is missing.
        initialPosition = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        if (modeDetail != null && modeDetail.user_info != null && modeDetail.base_info != null) {
            invitationId = modeDetail.user_info.invitation_id;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The reload broadcast also calls this, so it fetches the full detail again and rebuilds
        // every page.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardDetail(invitationId);
        }
    }

    private void showDeleteConfirm(final String id) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) keeps the dialog open after a button tap, so each callback dismisses
        // it itself. With no network, the positive button only shows a toast and the dialog stays
        // up for another try.
        builder.titleColorRes(R.color.app_theme_main_color)
                .widgetColorRes(R.color.app_theme_main_color)
                .cancelable(true).autoDismiss(false).canceledOnTouchOutside(true)
                .title(R.string.card_page_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (NetworkUtil.isNetworkAvailable(NewEditWeddingCardActivity.this)) {
                            deletePage(id);
                            materialDialog.dismiss();
                        } else {
                            ToastUtil.show(NewEditWeddingCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private void deletePage(final String id) {
        // The progress dialog appears at once. The delete request goes out 500 ms later through a
        // Handler on the calling thread's looper.
        showProgressDialog("正在删除请稍等···", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    requestDeletePage(id);
                }
            }
        }, 500);
    }

    private void requestCardDetail(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_WEDDING_CARD_DATA_DETAIL, entity, ApiConstants.WEDDING_CARD_DETAIL, ModeDetailBean.class, this);
    }

    /**
     * Same request as requestCardDetail apart from the tag, which routes the reply to the branch
     * that updates data without rebuilding fragments.
     */
    private void requestRefreshCardDetail(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_REFRESH_WEDDING_CARD_DATA_DETAIL, entity, ApiConstants.WEDDING_CARD_DETAIL, ModeDetailBean.class, this);
    }

    private void requestDeletePage(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
        // The reply is parsed as the base bean because only iRet and info are read from it.
        HttpRequestClient.getInstance(this).requestDefault(2005, 4001, REQUEST_DELETE_CARD_PAGE, entity, ApiConstants.DELETE_CARD_PAGE, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultJson, BaseHaloBean baseHaloBean) {
        // Each branch treats iRet equal to "1" as success; otherwise it shows the server's info
        // text.
        super.onRequestSuccess(tag, requestCode, resultJson, baseHaloBean);
        if (REQUEST_WEDDING_CARD_DATA_DETAIL.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                ModeDetailBean bean = (ModeDetailBean) baseHaloBean;
                if (bean.data != null) {
                    cate = bean.data.base_info.cate;
                    // The preview URL is broadcast so that receivers of refresh_card_preview_url
                    // can update.
                    BroadcastManager.getInstance().sendBroadcast((Context) this, "refresh_card_preview_url", (Object) bean.data.base_info.preview_url);
                    musicId = bean.data.base_info.music_id;
                    previewUrl = bean.data.base_info.preview_url;
                    // Old fragments are dropped and one is created per page. The last page gets
                    // signal_latest and the rest get signal_edit, so a three page card yields
                    // edit, edit, latest.
                    fragments.clear();
                    modeDetail = bean.data;
                    // With exactly two pages the more button is hidden, so the delete and sort
                    // dialog cannot be opened.
                    if (ListUtils.count(modeDetail.pages) == 2) {
                        moreButton.setVisibility(View.GONE);
                    } else {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < bean.data.pages.size(); i++) {
                        if (i == bean.data.pages.size() - 1) {
                            fragments.add(PageEditFragment.newInstance(i, "signal_latest", modeDetail));
                        } else {
                            fragments.add(PageEditFragment.newInstance(i, "signal_edit", modeDetail));
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();
                    // Restores the saved page, falling back to the last one when it is out of
                    // range: with 4 pages and initialPosition 6, the pager goes to index 3.
                    if (initialPosition < fragments.size()) {
                        viewPager.setCurrentItem(initialPosition);
                    } else {
                        viewPager.setCurrentItem(fragments.size() - 1);
                    }
                    // Tells the indicator that the page count changed, so its dots match the
                    // pager.
                    indicator.getDataSetObserver().onChanged();
                }
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (REQUEST_CARD_SHARE.equals(tag)) {
            ShareCardBean bean = (ShareCardBean) baseHaloBean;
            if ("1".equals(bean.iRet)) {
                if (bean.data != null) {
                    if (!TextUtils.isEmpty(bean.data.title)) {
                        shareTitle = bean.data.title;
                    }
                    if (!TextUtils.isEmpty(bean.data.content)) {
                        shareText = bean.data.content;
                    }
                    if (!TextUtils.isEmpty(bean.data.img)) {
                        shareImageUrl = bean.data.img;
                    }
                    if (!TextUtils.isEmpty(bean.data.preview_url)) {
                        shareUrl = bean.data.preview_url;
                    }
                    // Each share field is replaced only by a non-empty value, so a value from an
                    // earlier reply is kept. The share dialog opens only when all four fields are
                    // set.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(shareUrl)) {
                        showShareDialog(shareTitle, shareText, shareImageUrl, shareUrl, null, false);
                    }
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (REQUEST_DELETE_CARD_PAGE.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                // On success the detail is fetched again under the refresh tag, and the current
                // fragment is removed locally straight away. The refresh reply updates the data
                // but leaves the fragment list as it is.
                hideProgressDialog();
                if (!TextUtils.isEmpty(invitationId)) {
                    requestRefreshCardDetail(invitationId);
                }
                // The page being shown is removed only if currentPage still indexes the list.
                if (currentPage >= 0 && currentPage < fragments.size()) {
                    fragments.remove(fragments.get(currentPage));
                    pagerAdapter.notifyDataSetChanged();
                    ToastUtil.show(this, baseHaloBean.info);
                }
            } else {
                // A failure still hides the progress dialog before the error is shown.
                hideProgressDialog();
                ToastUtil.show(this, baseHaloBean.info);
            }

        } else if (REQUEST_REFRESH_WEDDING_CARD_DATA_DETAIL.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                ModeDetailBean bean = (ModeDetailBean) baseHaloBean;
                if (bean.data != null) {
                    cate = bean.data.base_info.cate;
                    musicId = bean.data.base_info.music_id;
                    previewUrl = bean.data.base_info.preview_url;
                    modeDetail = bean.data;
                    // Rebinding the indicator makes it redraw its dots for the pager after the
                    // local removal.
                    indicator.setViewPager(viewPager);
                    if (ListUtils.count(modeDetail.pages) == 2) {
                        moreButton.setVisibility(View.GONE);
                    } else {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                    // Lets other screens know that the card list changed.
                    BroadcastManager.getInstance().sendBroadcast(this, "older_refresh_card_list_data");
                }
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }

    private void registerReceiver() {
        // The null check means repeated calls register only once; CardBroadcastReceiver handles
        // the four actions listed here.
        if (receiver == null) {
            receiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("refresh_edit_card_list_data");
            actions.add("refresh_edit_single_card_list_data");
            actions.add("refresh_change_card_sort_success");
            actions.add("refresh_music_id");
            BroadcastManager.getInstance().registerReceiver(this, actions, receiver);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if the more button was tapped. After unregistering, the fragments
        // are torn down through clearFragments.
        if (cardDialog != null) {
            cardDialog.dismissDialog();
        }
        unregisterReceiver();
        clearFragments();
    }

    /**
     * Calls onDestroyView on each fragment in list order, then empties the list the adapter was
     * given.
     */
    public void clearFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).onDestroyView();
        }

        fragments.clear();
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("refresh_edit_card_list_data".equals(action)) {
                    Logger.e("mCurrentViewPagerPosition", "121231");
                    // The result extra becomes the page to show after the reload. A missing extra
                    // gives -1, which passes the range check in the detail reply and goes to
                    // setCurrentItem as is.
                    initialPosition = intent.getIntExtra("result", -1);
                    Logger.e("mCurrentViewPagerPosition", initialPosition + "");
                    if (!TextUtils.isEmpty(invitationId)) {
                        requestNetData();
                    }
                } else if ("refresh_change_card_sort_success".equals(action)) {
                    Logger.e("mCurrentViewPagerPosition", "asdf");
                    // A successful sort closes this screen.
                    finish();
                } else if ("refresh_music_id".equals(action)) {
                    String musicId = intent.getStringExtra("result");
                    if (!TextUtils.isEmpty(musicId)) {
                        // Saves the current page so a later reload returns to it; the new id is
                        // used by the next music tap.
                        initialPosition = currentPage;
                        NewEditWeddingCardActivity.this.musicId = musicId;
                        Logger.e("mCurrentMusicId", NewEditWeddingCardActivity.this.musicId + "\nmCurrentPosition:" + initialPosition);
                    }
                } else if ("refresh_edit_single_card_list_data".equals(action)) {
                }
            }
        }
    }
}
