/*
 * Activity that edits one page of an invitation card and saves it to the server. It lays out the
 * page's images and texts through CardPageHelper, lets the user swap two images by dragging,
 * replace one through the image picker, and reopen text editing. Saving is a chain of uiHandler
 * messages: request an upload token, upload page images that have a local path, upload cropped
 * bitmaps from the TouchImageViews, then send the save-page request. Each upload stage posts the
 * next message once its list of returned URLs reaches the expected count. pageImages, imageViews
 * and imageEditors are read by a shared index. The intent flags is_create_invitation and
 * is_create_new_page decide which images are loaded and what follows a successful save.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.peltebex.app.util.AppContextUtil;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.app.view.RingProgressBar;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.helper.CardPageHelper;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.GetUpTokenBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModeDetailBean;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.invitationcard.bean.PageImage;
import com.peltebex.weddinglightning.invitationcard.bean.SaveCardBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.usercenter.upload.ImageUploader;
import com.peltebex.weddinglightning.view.TouchImageView;
import com.peltebex.weddinglightning.view.TouchImageViewEditor;
import com.peltebex.weddinglightning.view.TouchTextView;
import com.common.log.Logger;
import com.lzy.imagepicker.bean.ImageItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.common.net.NetworkUtil;
import library.util.ClickFilter;
import library.util.ListUtils;
import library.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:编辑请柬页面
 */
@Deprecated
public class EditCardDetailActivity extends HaloBaseHttpBarAppActivity implements TouchImageView.TouchImageViewClickListener {

    /**
     * What uiHandler switches on. Upload callbacks post these codes so that each stage of the save
     * chain, and every change to views and lists, runs on the handler's thread.
     */
    private static final int MSG_UPLOAD_PAGE_IMAGES = 0, MSG_SHOW_UPLOAD_PROGRESS = 1, MSG_SAVE_CARD = 2,
            MSG_UPLOAD_TOUCH_IMAGES = 3, MSG_UPDATE_PROGRESS = 4, MSG_HIDE_LOADING = 5,
            MSG_PROGRESS_THEN_UPLOAD_TOKEN = 6, MSG_PROGRESS_THEN_UPLOAD_TOUCH = 7, MSG_PROGRESS_THEN_SAVE_CARD = 8,
            MSG_UPLOAD_FAILED = 9;



    /**
     * touchState values, compared only for equality. PRESSED is set on ACTION_DOWN over an image
     * and again on ACTION_UP. DRAGGING is set once the finger leaves the pressed image or crosses
     * another one.
     */
    private static final int TOUCH_STATE_DRAGGING = 0x1111;    //滑动中
    private static final int TOUCH_STATE_PRESSED = 0x2222;//按下


    /**
     * Action that CardBroadcastReceiver listens for. On receipt the text views are rebuilt from
     * pageBean.text and the page is marked as having unsaved changes.
     */
    public static final String REFRESH_CARD_INFO_ACTION = "refresh_card_info";


    /**
     * 获取七牛云上传凭证接口参数
     */
    private static final String REQUEST_GET_UP_TOKEN = "request_get_up_token";

    /**
     * 获取请柬详情接口参数
     */
    private static final String REQUEST_CARD_DETAIL = "request_wedding_card_data_detail";

    /**
     * 已上传到七牛云并保存请柬接口参数
     */
    private static final String REQUEST_UPLOAD_SUCCESS = "request_upload_images_to_qi_niu_success";


    /**
     * Intent 传参的键
     */
    private static final String CURRENT_MODE_BEAN_KEY = "current_mode_bean";
    /**
     * Page index read in initData with a default of 0, where 0 means the first page.
     */
    private static final String CURRENT_PAGES_KEY = "current_pages";
    private static final String INVITATION_ID_KEY = "invitation_id";
    private static final String CURRENT_PAGE_BEAN_KEY = "current_page_bean";
    /**
     * Read with a default of false in initData, cancelTimer, saveCard and onRequestSuccess. When
     * true, a successful save is followed by a card-detail request.
     */
    private static final String IS_CREATE_INVITATION_KEY = "is_create_invitation";//是否创建请柬
    /**
     * When true, saveCard takes the invitation id from the intent instead of from pageBean.
     * initData also maps the selected images onto the template's images in this mode.
     */
    private static final String IS_CREATE_NEW_PAGE_KEY = "is_create_new_page";//是否是创建新页面
    /**
     * Bundle key for the URL list attached to the upload-completion messages.
     */
    private static final String IMG_URLS_LIST_KEY = "img_urls_list";//已经上传到七牛云上的图片地址列表
    /**
     * Serialized ArrayList of ImageItem. initData reads it only when creating a new page outside
     * invitation creation.
     */
    private static final String SELECTED_IMAGE_LIST_KEY = "selected_image_list";//新请柬中选中的图片地址列表

    /**
     * Images picked before this screen opened, or in the picker. A non-empty list makes the token
     * response start the page-image upload stage. onActivityResult replaces the reference with the
     * picker's result.
     */
    private ArrayList<ImageItem> selectedImageItems = new ArrayList<>();
    /**
     * URLs returned by page-image uploads. Its size is compared with the expected total to detect
     * that every upload finished. It is cleared when a stage starts and on any failure.
     */
    private ArrayList<String> uploadedPageUrls = new ArrayList<>();
    /**
     * URLs returned by cropped-bitmap uploads. It is counted the same way to decide when to post
     * MSG_SAVE_CARD, and is cleared when the stage starts and on failure.
     */
    private ArrayList<String> uploadedTouchUrls = new ArrayList<>();


    /**
     * Root container handed to CardPageHelper.initPageViews together with the three layers below.
     */
    private FrameLayout contentLayout;//内容
    private FrameLayout imageContentLayout;//图片内容
    private FrameLayout textContentLayout;//文字内容
    /**
     * Layer that holds the TouchImageViewEditor overlays, one per image.
     */
    private FrameLayout imageEditContentLayout;
    private ImageView backgroundImageView;
    /**
     * Shows the percentage of whichever upload last reported progress, not the overall total.
     */
    private RingProgressBar progressBar;
    /**
     * Hidden by MSG_HIDE_LOADING and MSG_UPLOAD_FAILED.
     */
    private LinearLayout loadingLayout;




    /**
     * Comes from the intent. When 0, text taps open CreateCardInfoActivity and CardPageHelper is
     * told this is the first page.
     */
    private int currentPageIndex;//当前页面位置


    private List<TouchTextView> textViews = new ArrayList<>();
    private List<TouchImageView> imageViews = new ArrayList<>();
    private List<TouchImageViewEditor> imageEditors = new ArrayList<>();

    /**
     * Image models of this page. Entry i describes imageViews i: the drag swap and the
     * cropped-bitmap upload both read the two lists at the same index, so they must stay aligned.
     */
    private List<PageImage> pageImages = new ArrayList<>();

    /**
     * Set in onClick before the picker opens. onActivityResult uses it to choose which PageImage
     * and TouchImageView receive the picked path.
     */
    private int editingImageIndex;//正在编辑的图片的位置


    /**
     * Template data from the intent. It is passed to CardPageHelper for layout and for building
     * the save parameters.
     */
    private ChooseModeBeanDataList modeBean;
    /**
     * Page being edited. When null, initData builds no views and saveCard builds no parameters.
     */
    private ModePages pageBean;
    /**
     * Glide request manager created with this activity, so its loads follow the activity's
     * lifecycle.
     */
    private RequestManager imageLoader;

    /**
     * Last reported upload percent, from 0 to 100. It is reset to 0 when the ring bar finishes its
     * animation.
     */
    private int uploadProgress = 0;
    /**
     * Stays -1 when the system status-bar dimension is not found. It is subtracted from the drag
     * preview's Y position.
     */
    private int statusBarHeight = -1;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Upload
     * callbacks post here so that the stage logic runs on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // First upload stage. It resets the URL list and counter, then starts one upload
                // for each PageImage with a local path. For example, with 3 images of which 2 have
                // local paths, imagePaths is 2, two uploads start, and the second completion posts
                // MSG_UPLOAD_TOUCH_IMAGES.
                case MSG_UPLOAD_PAGE_IMAGES:
                    uploadedPageUrls.clear();
                    uploadedImageCount = 0;
                    // The total is counted once before the loop, so every upload compares its list
                    // size against the same number.
                    int imagePaths = countLocalImagePaths(pageImages);
                    for (int i = 0; i < pageImages.size(); i++) {
                        if (!TextUtils.isEmpty(pageImages.get(i).local_image_path)
                                && !TextUtils.isEmpty(uploadToken)) {
                            uploadPageImage(pageImages.get(i), uploadToken, imagePaths);
                        }
                    }
                    break;
                // Starts the timeout timer and the progress dialog through cancelTimer, without
                // starting any upload.
                case MSG_SHOW_UPLOAD_PROGRESS:
                    cancelTimer();
                    break;
                case MSG_SAVE_CARD:
                    saveCard();
                    break;
                // Second upload stage. When no TouchImageView holds cropped bytes, it goes
                // straight to the save request.
                case MSG_UPLOAD_TOUCH_IMAGES:
                    uploadedTouchUrls.clear();
                    // Expected number of cropped-bitmap uploads. Each completion compares
                    // uploadedTouchUrls against it.
                    int touchImagePaths = countCutBitmaps(imageViews);
                    if (touchImagePaths == 0) {
                        saveCard();
                        break;
                    }
                    for (int i = 0; i < imageViews.size(); i++) {
                        if (imageViews.get(i).getCutBitmapBytes() != null &&
                                imageViews.get(i).getCutBitmapBytes().length > 0
                                && !TextUtils.isEmpty(uploadToken)) {
                            // pageImages.get(i) pairs with imageViews.get(i); the returned URL is
                            // written into that PageImage's url and url_key.
                            uploadTouchImage(imageViews.get(i), pageImages.get(i), uploadToken, touchImagePaths);
                        }
                    }
                    break;
                // Only logs the progress. The ring bar was already updated inside the progress
                // callback.
                case MSG_UPDATE_PROGRESS:
                    int mCurrentProgress = msg.arg1;
                    Logger.e("mCurrentProgress", mCurrentProgress + "\n" + "mNeedUpImageTotalCount:" + EditCardDetailActivity.this.needUploadImageCount);

                    break;
                // Common end of a run: re-enables the save button, closes the dialog, stops the
                // timer and hides the loading layout.
                case MSG_HIDE_LOADING:
                    topBarRightTitle.setEnabled(true);
                    hideProgressDialog();
                    if (timer != null) {
                        timer.cancel();
                    }
                    loadingLayout.setVisibility(View.GONE);


                    break;
                // Starts the timer and dialog first, then asks for a token. The token response
                // then chooses which upload stage runs.
                case MSG_PROGRESS_THEN_UPLOAD_TOKEN:
                    cancelTimer();
                    requestUploadToken();
                    break;
                case MSG_PROGRESS_THEN_UPLOAD_TOUCH:
                    cancelTimer();
                    requestUploadToken();
                    break;
                // Starts the timer and dialog, then saves directly without uploading.
                case MSG_PROGRESS_THEN_SAVE_CARD:
                    cancelTimer();
                    saveCard();
                    break;
                // Reached after any upload failure or timer expiry. It does the same reset as
                // MSG_HIDE_LOADING and also shows a retry toast.
                case MSG_UPLOAD_FAILED:
                    ToastUtil.show(AppContextUtil.getContext(), "图片上传失败,请重试");
                    topBarRightTitle.setEnabled(true);
                    hideProgressDialog();
                    if (timer != null) {
                        timer.cancel();
                    }
                    loadingLayout.setVisibility(View.GONE);
                    break;

            }
        }
    };


    /**
     * Token from the GET_UP_TOKEN response, shared by every upload of a run. While it is empty, no
     * upload is started.
     */
    public String uploadToken;

    /**
     * Counts uploads whose progress reached exactly 100 percent. It is logged and reset on
     * failures, and decides nothing.
     */
    private int uploadedImageCount = 0;
    /**
     * Returned by each upload's cancellation signal. The timer's onFinish sets it true to stop
     * running uploads, and cancelTimer resets it to false at the start of a run.
     */
    private boolean isUploadCancelled;


    /**
     * Image under the finger at ACTION_DOWN, searched only when nothing is already held. ACTION_UP
     * clears it after handling a swap or a hide.
     */
    private TouchImageView touchedImageView = null;

    /**
     * Holds one of the TOUCH_STATE values; MOVE switches it to dragging, and UP sets it back to
     * pressed.
     */
    private int touchState;
    /**
     * Touch-down point, recorded only when the pressed image's editor is visible, because MOVE
     * compares against it only in that case.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Floating 70dp copy of the held image that follows the finger during a drag.
     */
    ImageView dragPreviewView;
    /**
     * Only the refresh broadcast sets this true. When true, back and the top-bar back button ask
     * before leaving; the dialog's confirm resets it.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * Prepares a save run. It recomputes needUploadImageCount, clears the cancel flag, starts the
     * 120-second timer and shows the progress dialog, with a different text when creating an
     * invitation. For example, 2 local paths and 1 cropped bitmap give a total of 3.
     */
    private void cancelTimer() {
        needUploadImageCount = countLocalImagePaths(pageImages) + countCutBitmaps(imageViews);
        boolean is_create_invitation = getIntent().getBooleanExtra(IS_CREATE_INVITATION_KEY, false);
        isUploadCancelled = false;
        if (timer != null) {
            timer.start();
        }
        if (is_create_invitation) {
            showProgressDialog(getString(R.string.card_make_progress));
        } else {
            showProgressDialog("正在上传图片，请耐心等待");
        }
    }

    /**
     * Counts PageImages with a non-empty local path, which are the ones the page-image stage
     * uploads. A null or empty list gives 0 through the ListUtils.count guard.
     */
    private int countLocalImagePaths(List<PageImage> pageImages) {
        //获取本地已选中图片的数目
        int localImagePaths = 0;
        if (ListUtils.count(pageImages) > 0) {
            for (int i = 0; i < pageImages.size(); i++) {
                if (!TextUtils.isEmpty(pageImages.get(i).local_image_path)) {
                    localImagePaths++;
                }
            }
        }
        return localImagePaths;
    }

    /**
     * Counts TouchImageViews whose cropped bytes are non-null and non-empty; these are the ones
     * the second stage uploads. A null or empty list gives 0.
     */
    private int countCutBitmaps(List<TouchImageView> imageViews) {
        int cropBitmaps = 0;
        if (ListUtils.count(imageViews) > 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                if (imageViews.get(i).getCutBitmapBytes() != null && imageViews.get(i).getCutBitmapBytes().length > 0) {
                    cropBitmaps++;
                }
            }
        }
        return cropBitmaps;
    }

    /**
     * Opens the editor for an existing page with request code 9. After a successful save of an
     * edited or new page this activity sets result 4102, which the caller receives.
     */
    public static void start(Activity activity, int currentPages, ChooseModeBeanDataList modeBean, ModePages pageBean, String invitationId, boolean is_create_invitation, boolean is_create_new_page) {
        Intent intent = new Intent(activity, EditCardDetailActivity.class);
        intent.putExtra(CURRENT_PAGES_KEY, currentPages);
        intent.putExtra(CURRENT_MODE_BEAN_KEY, modeBean);
        intent.putExtra(CURRENT_PAGE_BEAN_KEY, pageBean);
        intent.putExtra(IS_CREATE_INVITATION_KEY, is_create_invitation);
        intent.putExtra(IS_CREATE_NEW_PAGE_KEY, is_create_new_page);
        intent.putExtra(INVITATION_ID_KEY, invitationId);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same as start, but also passes the picked images. initData reads them only in new-page mode,
     * and assigns them to the template images by index only when the two counts match.
     */
    public static void startWithSelectedImages(Activity activity,
                                               int currentPages,
                                               ArrayList<ImageItem> selectedImageItems,
                                               ChooseModeBeanDataList modeBean,
                                               ModePages pageBean,
                                               String invitationId,
                                               boolean is_create_invitation,
                                               boolean is_create_new_page) {
        Intent intent = new Intent(activity, EditCardDetailActivity.class);
        intent.putExtra(SELECTED_IMAGE_LIST_KEY, selectedImageItems);
        intent.putExtra(CURRENT_PAGES_KEY, currentPages);
        intent.putExtra(CURRENT_MODE_BEAN_KEY, modeBean);
        intent.putExtra(CURRENT_PAGE_BEAN_KEY, pageBean);
        intent.putExtra(IS_CREATE_INVITATION_KEY, is_create_invitation);
        intent.putExtra(IS_CREATE_NEW_PAGE_KEY, is_create_new_page);
        intent.putExtra(INVITATION_ID_KEY, invitationId);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Opens the editor with a plain startActivity, so the result set on save reaches no caller. No
     * invitation id is passed.
     */
    public static void startEdit(Activity activity, ChooseModeBeanDataList modeBean, ModePages pageBean, int currentPages, boolean is_create_invitation, boolean is_create_new_page) {
        Intent intent = new Intent(activity, EditCardDetailActivity.class);
        intent.putExtra(CURRENT_MODE_BEAN_KEY, modeBean);
        intent.putExtra(CURRENT_PAGE_BEAN_KEY, pageBean);
        intent.putExtra(CURRENT_PAGES_KEY, currentPages);
        intent.putExtra(IS_CREATE_INVITATION_KEY, is_create_invitation);
        intent.putExtra(IS_CREATE_NEW_PAGE_KEY, is_create_new_page);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The refresh receiver is registered here and unregistered in onDestroy.
     */
    @Override
    public void setView(Bundle bundle) {
        super.setView(bundle);
        setContentView(R.layout.activity_edit_card_detail);
        registerCardReceiver();

    }

    /**
     * Resets the unsaved flag, binds views and sets up the progress listener and the drag preview
     * size before creating the timeout timer.
     */
    @Override
    public void initView() {
        super.initView();

        hasUnsavedChanges = false;
        bindViews();
        setupProgressListener();
        setupStatusBarLayout();

        // Runs for 120 seconds in 1-second ticks; the ticks do nothing. The timer is started by
        // cancelTimer and cancelled on hide, failure and destroy.
        timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Acts only if the progress dialog is still showing, meaning the run has not
                // ended. It closes the dialog, flags running uploads as cancelled and posts the
                // failure message.
                if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog.isShowing()) {
                    progressDialog.dismissDialog();
                    isUploadCancelled = true;
                    uiHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            }
        };
    }

    /**
     * 获取状态栏高度并设置拖拽预览图的大小
     */
    private void setupStatusBarLayout() {
        // Looks up the platform's status_bar_height dimension. An identifier of 0 means it was not
        // found, and statusBarHeight then stays -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        ViewGroup.LayoutParams layoutParams = dragPreviewView.getLayoutParams();
        // Fixes the drag preview at 70dp square, which is the size the MOVE handler centres on the
        // finger.
        layoutParams.width = DensityUtil.dp2px(this, 70);
        layoutParams.height = DensityUtil.dp2px(this, 70);
        dragPreviewView.setLayoutParams(layoutParams);
    }

    /**
     * Finds the layers and widgets by id. All later view code assumes these calls succeed.
     */
    private void bindViews() {
        contentLayout = (FrameLayout) findViewById(R.id.mRlContent);
        imageContentLayout = (FrameLayout) findViewById(R.id.mImageContent);
        textContentLayout = (FrameLayout) findViewById(R.id.mTextContent);
        imageEditContentLayout = (FrameLayout) findViewById(R.id.mImageEditContent);
        backgroundImageView = (ImageView) findViewById(R.id.mImageBgView);
        loadingLayout = (LinearLayout) findViewById(R.id.layoutLoading);
        progressBar = (RingProgressBar) findViewById(R.id.mRingProgressBar);
        dragPreviewView = (ImageView) findViewById(R.id.iv_touch);

        imageLoader = Glide.with(this);
    }



    /**
     * Resets uploadProgress to 0 when the ring bar reports that its animation finished.
     */
    private void setupProgressListener() {
        progressBar.setOnProgressListener(new RingProgressBar.OnProgressListener() {
            @Override
            public void onProgressFinished() {
                //滚动动画结束
                uploadProgress = 0;
            }
        });
    }

    /**
     * Reads the intent, clears the lists and layers, fills pageImages according to the mode flags,
     * builds the page through CardPageHelper and loads the foreground image.
     */
    @Override
    public void initData() {
        super.initData();
        topBarRightTitle.setText(getResources().getString(R.string.save));
        topBarRightTitle.setOnClickListener(this);
        currentPageIndex = getIntent().getIntExtra(CURRENT_PAGES_KEY, 0);
        modeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(CURRENT_MODE_BEAN_KEY);
        pageBean = (ModePages) getIntent().getSerializableExtra(CURRENT_PAGE_BEAN_KEY);
        selectedImageItems.clear();
        if (pageBean != null) {
            topBarCenterTitle.setText(getString(R.string.card_my));
            textViews.clear();
            imageViews.clear();
            imageEditors.clear();
            pageImages.clear();
            imageContentLayout.removeAllViews();
            textContentLayout.removeAllViews();
            boolean is_create_invitation = getIntent().getBooleanExtra(IS_CREATE_INVITATION_KEY, false);
            boolean is_create_new_page = getIntent().getBooleanExtra(IS_CREATE_NEW_PAGE_KEY, false);
            // When creating an invitation or editing an existing page, the template images are
            // used as they are. Only a new page takes local paths from the picked images.
            if (is_create_invitation) {//创建请柬,直接显示第一页的模板
                if (ListUtils.count(pageBean.imgs) > 0) {
                    pageImages.addAll(pageBean.imgs);
                }
            } else {
                if (!is_create_new_page) {//原页面编辑,直接显示该页面的模板
                    if (ListUtils.count(pageBean.imgs) > 0) {
                        pageImages.addAll(pageBean.imgs);
                    }
                } else {//创建新页面
                    selectedImageItems.clear();
                    // A missing extra makes ListUtils.count return 0, so nothing is added.
                    if (ListUtils.count((ArrayList) getIntent().getSerializableExtra(SELECTED_IMAGE_LIST_KEY)) > 0) {
                        selectedImageItems.addAll((ArrayList) getIntent().getSerializableExtra(SELECTED_IMAGE_LIST_KEY));
                    }
                    if (ListUtils.count(pageBean.imgs) > 0) {
                        pageImages.addAll(pageBean.imgs);
                        // Paths are mapped by position only when the counts match. For example, a
                        // template with 3 images and 3 picks gives image i the path of pick i; 2
                        // picks leave every local path unchanged.
                        if (ListUtils.count(pageImages) == ListUtils.count(selectedImageItems)) {
                            for (int i = 0; i < pageImages.size(); i++) {
                                pageImages.get(i).local_image_path = selectedImageItems.get(i).path;
                            }
                        }

                    }
                }

            }

            // Fills imageViews, imageEditors and textViews in matching order and uses this
            // activity as both the click listener and the image-click listener. currentPageIndex
            // == 0 marks the first page.
            CardPageHelper.initPageViews(this, contentLayout, imageContentLayout, textContentLayout, imageEditContentLayout, imageViews, imageEditors, textViews
                    , this, this, true, is_create_invitation, false, currentPageIndex == 0, pageImages, pageBean.text, modeBean);

            // The foreground is loaded into backgroundImageView without animation. An empty URL
            // leaves the view as it is.
            String foreground_url = pageBean.foreground_url;
            if (!TextUtils.isEmpty(foreground_url)) {
                imageLoader.load(foreground_url).dontAnimate().into(backgroundImageView);
            }
        }


    }

    /**
     * 上传数据到七牛云
     */
    private void uploadPageImage(final PageImage pageImage, String upToken, final int imagePathSize) {
        // Uploads the file at the PageImage's local path and writes the returned address back into
        // that PageImage.
        final String filePath = pageImage.local_image_path;
        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent runs from 0 to 1, so 0.42 shows as 42 on the ring bar.
                progressBar.setProgress((int) (percent * 100));
                uploadProgress = (int) (percent * 100);
                Message message = uiHandler.obtainMessage();
                message.arg1 = uploadProgress;
                message.what = MSG_UPDATE_PROGRESS;
                uiHandler.sendMessage(message);
                Logger.e("imagepercent", 100 * percent + "%");
                // Only an exact 1.0 counts as finished for the log counter.
                if (percent == 1) {
                    uploadedImageCount++;
                    Logger.e("imageCount", uploadedImageCount + "");
                }
            }
        };

        // On success the address is base_url plus path, stored in org_url with path as
        // org_url_key. When the list size reaches imagePathSize, the cropped-bitmap stage is
        // posted. With imagePathSize 2, the first completion only adds a URL and the second posts
        // the message.
        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("statusCode", describeErrorCode(info.statusCode));
                    // A null info, a non-OK status or a missing response body counts as a failure,
                    // and so does a response without path or base_url.
                    if (info == null || !info.isOK() || response == null) {
                        onPageUploadFailed();
                    } else {
                        String path = response.getString("path");
                        String base_url = response.getString("base_url");
                        pageImage.org_url = base_url + path;
                        pageImage.org_url_key = path;
                        uploadedPageUrls.add(base_url + path);
                        if (uploadedPageUrls.size() == imagePathSize) {
                            Message message = uiHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList(IMG_URLS_LIST_KEY, uploadedPageUrls);
                            message.setData(bundle);
                            message.what = MSG_UPLOAD_TOUCH_IMAGES;
                            uiHandler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onPageUploadFailed();
                }
            }
        };
        // The upload manager polls this and stops the upload once the timer has set
        // isUploadCancelled.
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                Logger.e("isProgressCancel", isUploadCancelled + "");
                return isUploadCancelled;
            }
        };
        // Sends "wedding_card" as an extra upload parameter under the key x:module.
        Map<String, String> params = new HashMap<>();
        params.put("x:module", "wedding_card");
        // No MIME type and no CRC check; progress and cancellation use the callbacks above.
        UploadOptions options = new UploadOptions(params, null, false, progressHandler, cancellationSignal);

        // Each call builds its own UploadManager with a 10-second connect timeout and a 60-second
        // response timeout.
        Configuration configuration = ImageUploader.uploadConfiguration()
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        UploadManager mUploadManager = new UploadManager(configuration);

        if (!TextUtils.isEmpty(upToken)) {
            mUploadManager.put(filePath, null, upToken, completionHandler, options);
        }
    }

    /**
     * Clears the collected page URLs so that a retried run counts from zero, then posts the
     * failure message. Every failing upload posts its own message.
     */
    private void onPageUploadFailed() {
        uploadedPageUrls.clear();
        uploadedImageCount = 0;
        uiHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
    }

    /**
     * Uploads the cropped bytes of one TouchImageView and stores the returned address in the
     * matching PageImage's url and url_key. When every expected upload has returned, it posts the
     * save request.
     */
    private void uploadTouchImage(TouchImageView selectedImageView, final PageImage pageImage, String upToken, final int selectedImageViewSize) {
        final byte[] imageBytes = selectedImageView.getCutBitmapBytes();
        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.e("imagePercent", 100 * percent + "%");

                // An exact 1.0 counts the upload as finished for the log counter, before the ring
                // bar is updated.
                if (percent == 1) {
                    uploadedImageCount++;
                    Logger.e("imageCount", uploadedImageCount + "");
                }
                progressBar.setProgress((int) (percent * 100));
                uploadProgress = (int) (percent * 100);
                Message message = uiHandler.obtainMessage();
                message.arg1 = uploadProgress;
                message.what = MSG_UPDATE_PROGRESS;
                uiHandler.sendMessage(message);

            }
        };
        // Uses the same success and failure rules as the page-image upload, but fills
        // uploadedTouchUrls and the url fields instead of org_url.
        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {


                try {

                    Logger.e("statusCode", describeErrorCode(info.statusCode));
                    if (info == null || !info.isOK() || response == null) {
                        onTouchUploadFailed();
                    } else {
                        String path = response.getString("path");
                        String base_url = response.getString("base_url");
                        pageImage.url = base_url + path;
                        pageImage.url_key = path;
                        uploadedTouchUrls.add(base_url + path);
                        // With 3 cropped images, the third successful completion makes the size 3
                        // and posts MSG_SAVE_CARD.
                        if (uploadedTouchUrls.size() == selectedImageViewSize) {
                            Message message = uiHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList(IMG_URLS_LIST_KEY, uploadedPageUrls);
                            message.setData(bundle);
                            message.what = MSG_SAVE_CARD;
                            uiHandler.sendMessage(message);

                        }

                    }
                } catch (JSONException e) {
                    onTouchUploadFailed();
                    e.printStackTrace();

                }
            }
        };
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isUploadCancelled;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", "wedding_card");
        UploadOptions options = new UploadOptions(params, null, false, progressHandler, cancellationSignal);
        Configuration configuration = ImageUploader.uploadConfiguration()
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        UploadManager mUploadManager = new UploadManager(configuration);

        if (!TextUtils.isEmpty(upToken)) {
            if (imageBytes != null && imageBytes.length > 0) {
                // No key is passed with the bytes; the stored path comes back in the response's
                // path field.
                mUploadManager.put(imageBytes, null, upToken, completionHandler, options);
            }
        }
    }

    /**
     * Clears the collected cropped-image URLs, resets the counter and posts the failure message.
     */
    private void onTouchUploadFailed() {
        uploadedTouchUrls.clear();
        uploadedImageCount = 0;
        uiHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
    }

    /**
     * Turns the negative client-side status codes into names for the log. Any other code is
     * returned as its number, so 200 becomes "200".
     */
    private String describeErrorCode(int code) {
        String text = "";
        if (code == -1) {
            text = "NetworkError";
        } else if (code == 0) {
            text = "UnknownError";
        } else if (code == -1001) {
            text = "TimedOut";
        } else if (code == -1003) {
            text = "UnknownHost";
        } else if (code == -1004) {
            text = "CannotConnectToHost";
        } else if (code == -1005) {
            text = "NetworkConnectionLost";
        } else {
            text = code + "";
        }
        return text;
    }

    private void setProgressValue(int progress) {
        progressBar.setProgress(progress);
    }


    /**
     * Both the switch and the checks after it run for every click. The back button asks before
     * leaving only when there are unsaved changes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBarBack:
                if (hasUnsavedChanges) {
                    showDiscardDialog(false);
                } else {
                    finish();
                }
                break;
            case R.id.topBarRightTitle:
                // Without a network, only a toast is shown and the save button stays enabled.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // Starts the timer and dialog, then disables the save button. Picked images or
                    // existing image views go through the token and upload chain; otherwise the
                    // page is saved directly.
                    cancelTimer();
                    if (ListUtils.count(selectedImageItems) > 0) {
                        topBarRightTitle.setEnabled(false);
                        requestUploadToken();
                    } else {
                        topBarRightTitle.setEnabled(false);
                        if (ListUtils.count(imageViews) > 0) {
                            requestUploadToken();
                        } else {
                            saveCard();
                        }
                    }
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
                break;
        }

        // Text taps on the first page only open CreateCardInfoActivity for the current page.
        if (currentPageIndex == 0) {//第一页


            //文字的点击事件
            if (view instanceof TouchTextView) {
                if (ListUtils.count(textViews) > 0) {
                    for (int i = 0; i < textViews.size(); i++) {
                        if (textViews.get(i) == view) {
                            boolean is_create_invitation = getIntent().getBooleanExtra(IS_CREATE_INVITATION_KEY, false);
                            if (pageBean != null) {
                                CreateCardInfoActivity.start(this, modeBean, pageBean, is_create_invitation, true, false);
                            }
                        }
                    }
                }
            }


        }


        // A tap on an editor's image records its index and opens the picker. The loop stops at the
        // first match.
        for (int i = 0; i < imageEditors.size(); i++) {
            if (imageEditors.get(i).isImageView(view)) {
                editingImageIndex = i;//正在编辑的图片位置
                pickImagesWithPermission();
                break;
            }
        }

    }

    private void pickImagesWithPermission() {
        // Clicks within 1000ms of the previous one are ignored.
        if (!ClickFilter.isFastClickWithin(1000)) {
            // Asks for the camera and storage permission groups. Once granted, it opens the
            // multi-picker with request code 0x1001, which onActivityResult matches.
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.CAMERA,
                            Permission.Group.STORAGE)
                    .rationale(new PermissionResumeDialog())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            Logger.e("permission", "camera:授权拍照权限");

                            com.lzy.imagepicker.util.ImagePickerHelper.pickMultiple(EditCardDetailActivity.this, selectedImageItems, 0x1001);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> deniedPermissions) {
                            Logger.e("permission", "camera:拒绝拍照权限");

                            // The denied-permission dialog is shown only when a permission is
                            // permanently denied; an ordinary denial just logs.
                            if (AndPermission.hasAlwaysDeniedPermission(EditCardDetailActivity.this, deniedPermissions)) {
                                PermissionDialogs.showPermissionDeniedDialog(EditCardDetailActivity.this, deniedPermissions);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 切换被点击图片对应编辑框的显示状态,并隐藏其他编辑框
     */
    @Override
    public void onTouchImageViewClick(View view) {

        // Nothing happens when there are no image views.
        if (imageViews == null || imageViews.size() == 0) {
            return;
        }
        // Toggles the editor of the tapped image and hides every other one, so after the loop at
        // most the tapped editor is visible.
        for (int i = 0; i < imageViews.size(); i++) {
            if (imageViews.get(i) == view) {
                if (imageEditors.get(i).isImageVisible()) {
                    imageEditors.get(i).hideImage();
                } else {
                    imageEditors.get(i).showImage();
                }
            } else {
                if (imageEditors.get(i).isImageVisible()) {
                    imageEditors.get(i).hideImage();
                }
            }
        }
    }

    /**
     * Handles touches at activity level before any child sees them. DOWN picks the pressed image,
     * MOVE decides whether a drag started and moves the preview, and UP swaps images or hides an
     * open editor.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 记录按下时的触摸点
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Scans from the last index, so where images overlap the one with the highest index
            // wins.
            if (touchedImageView == null) {
                for (int i = imageViews.size() - 1; i >= 0; i--) {
                    if (isPointInView(imageViews.get(i), ev.getRawX(), ev.getRawY())) {
                        touchedImageView = imageViews.get(i);
                        touchState = TOUCH_STATE_PRESSED;
                        // The down point is kept only when the editor is visible, since only then
                        // does MOVE need to tell a tap from a slide.
                        if (imageEditors.get(i).isImageVisible()) {
                            touchDownX = ev.getX();
                            touchDownY = ev.getY();

                        }
                        break;
                    }
                }
            }


        } else if (ev.getAction() == MotionEvent.ACTION_UP) {


            // If the pressed image's editor is open and the finger lifts outside the editor's
            // area, the editor is closed and the event consumed, so no swap happens.
            int selectPosition = imageViews.indexOf(touchedImageView);
            if (selectPosition != -1) {
                if (imageEditors.get(selectPosition).isImageVisible()) {//之前已选中
                    if (!imageEditors.get(selectPosition).containsPoint(ev.getRawX(), ev.getRawY())) {//点击位置在外围
                        imageEditors.get(selectPosition).hideImage();
                        touchedImageView = null;
                        return true;
                    }
                }
            }

            if (touchedImageView != null) {
                //寻找当前点击的是哪个图片控件
                for (int i = imageViews.size() - 1; i >= 0; i--) {
                    if (isPointInView(imageViews.get(i), ev.getRawX(), ev.getRawY())) {//是contentview区域
                        // A swap happens only when the finger is released over a different image
                        // than the pressed one.
                        if (imageViews.get(i) != touchedImageView) {
                            int curPosition = i;

                            if (selectPosition != curPosition) {
                                // Only org_url and local_image_path are swapped. For example,
                                // image 0 holding A and image 2 holding B end up with 0 showing B
                                // and 2 showing A, while url, url_key and crop state stay in
                                // place.
                                String selectionImagePath = pageImages.get(selectPosition).org_url;
                                String selectLocalImagePath = pageImages.get(selectPosition).local_image_path;

                                pageImages.get(selectPosition).org_url = pageImages.get(curPosition).org_url;
                                pageImages.get(selectPosition).local_image_path = pageImages.get(curPosition).local_image_path;

                                pageImages.get(curPosition).org_url = selectionImagePath;
                                pageImages.get(curPosition).local_image_path = selectLocalImagePath;

                                Logger.e("selectPosition", "\n" + "selectPosition" + selectPosition + "\n" + "curPosition:" + curPosition + "\n" + "selectionImagePath:" + pageImages.get(selectPosition).org_url + "\n" + "curImagePath:" + pageImages.get(curPosition).org_url);
                                // Both views are redrawn from their updated PageImages.
                                CardPageHelper.showPageImage(imageViews.get(selectPosition), pageImages.get(selectPosition));
                                CardPageHelper.showPageImage(imageViews.get(curPosition), pageImages.get(curPosition));
                            }
                        }
                        break;
                    }
                }
                touchedImageView = null;
            }

            // Returns the state to pressed and hides the drag preview whether or not a swap
            // happened.
            touchState = TOUCH_STATE_PRESSED;
            dragPreviewView.setVisibility(View.GONE);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The drag check runs only while an image is held and no drag has started yet.
            int touchDownSelectPosition = imageViews.indexOf(touchedImageView);
            if (touchDownSelectPosition != -1 && touchState == TOUCH_STATE_PRESSED) {
                if (touchDownSelectPosition != -1 && imageEditors.get(touchDownSelectPosition).isImageVisible()) {//若touchDownSelectTouchImageView是被显示出来的就要判断是否是点击事件
                    float curTouchX = ev.getX();
                    float curTouchY = ev.getY();

                    float moveX = Math.abs(touchDownX - curTouchX);
                    float moveY = Math.abs(touchDownY - curTouchY);
                    // A movement of more than 5 pixels on either axis closes the open editor,
                    // since a tap can still wobble slightly.
                    if (moveX > 5 || moveY > 5) {//即使是点击事件，也可能有误差
                        imageEditors.get(touchDownSelectPosition).hideImage();
                    }

                }
                boolean isMove = true;
                boolean isOverOtherImage = false;
                //寻找当前点击的是哪个图片控件
                for (int i = imageViews.size() - 1; i >= touchDownSelectPosition; i--) {
                    //是contentview区域
                    if (isPointInView(imageViews.get(i), ev.getRawX(), ev.getRawY())) {
                        if (i != touchDownSelectPosition) {
                            isOverOtherImage = true;
                            break;
                        }
                    }
                }

                //移到其他图片上或移出按下的图片区域即视为拖拽
                if (!isOverOtherImage) {
                    // When not over another image, it counts as a drag only once the finger leaves
                    // the pressed image's own bounds.
                    isMove = isPointInView(imageViews.get(touchDownSelectPosition), ev.getRawX(), ev.getRawY()) ? false : true;
                }

                if (isMove) {
                    touchState = TOUCH_STATE_DRAGGING;
                }
            }

            // While dragging, moves are consumed so children do not react. The preview is centred
            // on the finger and raised by 48dp plus the status bar. With a 210px preview, 144px
            // for 48dp and a 72px status bar, rawY 500 gives Y = 500 - 105 - 144 - 72 = 179.
            if (touchState == TOUCH_STATE_DRAGGING && touchedImageView != null) {
                dragPreviewView.setImageBitmap(touchedImageView.getSaveBitmap());
                dragPreviewView.setVisibility(View.VISIBLE);
                dragPreviewView.setX(ev.getRawX() - dragPreviewView.getWidth() / 2f);
                dragPreviewView.setY(ev.getRawY() - dragPreviewView.getHeight() / 2f - DensityUtil.dp2px(this, 48) - statusBarHeight);
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests a screen point against the view's on-screen rectangle with inclusive edges. A view at
     * (100, 200) sized 300x400 contains rawX 400 and rawY 600.
     */
    private boolean isPointInView(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }


    /**
     * Handles two results. A picker result puts the first picked path on the image being edited
     * and redraws it; request 9 with result 8233 rebuilds the text views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x1001) {
            if (resultCode == 1004) {//重新选择图片
                //点击图片过后替换图片
                selectedImageItems.clear();
                //获取选择完后的新图片列表
                selectedImageItems = com.lzy.imagepicker.util.ImagePickerHelper.getResultImages(data);

                PageImage mPageImage = pageImages.get(editingImageIndex);
                mPageImage.local_image_path = selectedImageItems.get(0).path;

                // 更新图片
                CardPageHelper.showPageImage(imageViews.get(editingImageIndex), mPageImage);
            }
        } else if (requestCode == 9 && resultCode == 8233) {
            textViews.clear();
            textContentLayout.removeAllViews();
            CardPageHelper.initTextViews(this, textContentLayout, textViews, true, false, true, this, modeBean, pageBean.text);
        }
    }

    /**
     * 获取token
     */
    private void requestUploadToken() {
        // The response returns to onRequestSuccess tagged REQUEST_GET_UP_TOKEN.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_GET_UP_TOKEN, entity, ApiConstants.GET_UP_TOKEN, GetUpTokenBean.class, this);
    }

    /**
     * 保存数据
     */
    private void saveCard() {
        // Builds the page's save parameters and posts them to SAVE_CARD_PAGE. The result returns
        // tagged REQUEST_UPLOAD_SUCCESS.
        boolean is_create_invitation = getIntent().getBooleanExtra(IS_CREATE_INVITATION_KEY, false);
        boolean is_create_new_page = getIntent().getBooleanExtra(IS_CREATE_NEW_PAGE_KEY, false);
        List<String> data = null;
        // Editing uses the invitation id stored on pageBean. A new page needs a non-empty id from
        // the intent, or no parameters are built.
        if (!is_create_new_page) {//原页面代表不是创建新页面,而是修改原有页面
            if (pageBean != null) {
                data = CardPageHelper.buildSaveParams(this, modeBean, pageBean, textViews, imageViews, pageBean.invitation_id, is_create_invitation, is_create_new_page);
            }
        } else {
            String invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
            if (pageBean != null && !TextUtils.isEmpty(invitationId)) {
                data = CardPageHelper.buildSaveParams(this, modeBean, pageBean, textViews, imageViews, invitationId, is_create_invitation, is_create_new_page);
            }
        }

        // Nothing is sent when the parameter list is null or empty. Otherwise the helper's list
        // must have at least nine entries, in the order read below.
        if (ListUtils.count(data) > 0) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("foreground", data.get(0))
                    .add("page_title", data.get(1))
                    .add("imgs", data.get(2))
                    .add("text", data.get(3))
                    .add("tpl_page_code", data.get(4))
                    .add("tpl_code", data.get(5))
                    .add("invitation_id", data.get(6))
                    .add("user_info", data.get(7))
                    .add("page_id", data.get(8))
                    .build();
            HttpRequestClient.getInstance(this).requestDefault(2002, 4001, REQUEST_UPLOAD_SUCCESS, entity, ApiConstants.SAVE_CARD_PAGE, SaveCardBean.class, this);
        }
    }

    /**
     * 请求请柬详细数据
     */
    private void requestCardDetail(String invitation_id) {
        // The invitation id is sent as a URL part of the CARD_DETAIL request.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", invitation_id).build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_CARD_DETAIL, entity, ApiConstants.CARD_DETAIL, ModeDetailBean.class, this);
    }


    /**
     * Routes each response by the tag given when the request was made.
     */
    @Override
    public void onRequestSuccess(String url, int statusCode, String info, BaseHaloBean data) {
        super.onRequestSuccess(url, statusCode, info, data);

        if (REQUEST_GET_UP_TOKEN.equals(url)) {
            GetUpTokenBean dataBean = (GetUpTokenBean) data;
            // An iRet of "1" with a non-empty token starts the chain: picked images first,
            // otherwise cropped images when image views exist, otherwise a direct save. Any other
            // response ends the run.
            if (dataBean.iRet.equals("1") && !TextUtils.isEmpty(dataBean.data.token)) {
                uploadToken = dataBean.data.token;
                if (ListUtils.count(selectedImageItems) > 0) {
                    uiHandler.sendEmptyMessage(MSG_UPLOAD_PAGE_IMAGES);
                } else if (ListUtils.count(imageViews) > 0) {
                    uiHandler.sendEmptyMessage(MSG_UPLOAD_TOUCH_IMAGES);
                } else {
                    uiHandler.sendEmptyMessage(MSG_SAVE_CARD);
                }
            } else {
                uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        } else if (REQUEST_UPLOAD_SUCCESS.equals(url)) {
            // The save button is re-enabled as soon as a save response arrives, whatever its
            // result.
            topBarRightTitle.setEnabled(true);

            SaveCardBean cardDetailBean = (SaveCardBean) data;
            if ("1".equals(cardDetailBean.iRet)) {
                if (cardDetailBean.data != null) {
                    boolean is_create_invitation = getIntent().getBooleanExtra(IS_CREATE_INVITATION_KEY, false);
                    boolean is_create_new_page = getIntent().getBooleanExtra(IS_CREATE_NEW_PAGE_KEY, false);
                    // A newly created invitation is followed by a detail request that opens the
                    // full editor. Editing a page or adding a new one broadcasts list refreshes,
                    // returns 4102 and closes.
                    if (is_create_invitation) {//创建请柬
                        Logger.e("create_card", "创建请柬:" + cardDetailBean.info);
                        requestCardDetail(cardDetailBean.data.invitation_id);
                    } else {
                        if (is_create_new_page) {//创建新页面
                            Logger.e("create_card", "添加新页面:" + cardDetailBean.info);
                            BroadcastManager.getInstance().sendBroadcast(this, "older_refresh_card_list_data");
                            BroadcastManager.getInstance().sendBroadcast(this, "refresh_edit_card_list_data", currentPageIndex);
                            setResult(4102);
                            uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                            finish();
                        } else {//修改页页面
                            Logger.e("create_card", "修改页页面:" + cardDetailBean.info);
                            BroadcastManager.getInstance().sendBroadcast(this, "older_refresh_card_list_data");
                            BroadcastManager.getInstance().sendBroadcast(this, "refresh_edit_card_list_data", currentPageIndex);
                            setResult(4102);
                            uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                            finish();
                        }
                    }
                }
            } else {
                ToastUtil.show(this, cardDetailBean.info);
                uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        } else if (REQUEST_CARD_DETAIL.equals(url)) {
            // On success it opens NewEditWeddingCardActivity with the detail data, broadcasts a
            // list refresh and a music stop, returns 4102 and closes. Otherwise only the server
            // message is shown.
            ModeDetailBean modeDetailBean = (ModeDetailBean) data;
            if ("1".equals(modeDetailBean.iRet)) {
                if (modeDetailBean.data != null) {
                    NewEditWeddingCardActivity.start(this, modeDetailBean.data, currentPageIndex);
                    BroadcastManager.getInstance().sendBroadcast(this, "older_refresh_card_list_data");
                    BroadcastManager.getInstance().sendBroadcast(this, "stop_music");
                    uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    setResult(4102);
                    finish();
                }
            } else {
                ToastUtil.show(this, modeDetailBean.info);
            }
        }
    }

    /**
     * Any failed request ends the run: loading hidden, timer stopped and save button re-enabled.
     */
    @Override
    public void onRequestFailed(String url, int statusCode, String info, BaseHaloBean data) {
        super.onRequestFailed(url, statusCode, info, data);
        uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
        topBarRightTitle.setEnabled(true);
    }


    private CardBroadcastReceiver cardBroadcastReceiver;

    private void registerCardReceiver() {
        // The null check keeps the receiver from being registered twice.
        if (cardBroadcastReceiver == null) {
            cardBroadcastReceiver = new CardBroadcastReceiver();
            List<String> action = new ArrayList<>();
            action.clear();
            action.add(REFRESH_CARD_INFO_ACTION);
            BroadcastManager.getInstance().registerReceiver(this, action, cardBroadcastReceiver);
        }
    }


    /**
     * The receiver reference is kept after unregistering.
     */
    private void unregisterCardReceiver() {
        if (cardBroadcastReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardBroadcastReceiver);
        }
    }

    /**
     * Total of local-path images plus cropped images, computed when a run starts and only logged
     * during progress.
     */
    private int needUploadImageCount = 0;

    /**
     * Stops the timer and drops queued handler messages, so queued stage messages do not run after
     * destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        modeBean = null;
        if (timer != null) {
            timer.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        unregisterCardReceiver();
    }

    /**
     * Rebuilds the text layer from pageBean.text when REFRESH_CARD_INFO_ACTION arrives, and marks
     * the page as changed.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (REFRESH_CARD_INFO_ACTION.equals(action)) {
                    textViews.clear();
                    textContentLayout.removeAllViews();
                    hasUnsavedChanges = true;
                    CardPageHelper.initTextViews(EditCardDetailActivity.this, textContentLayout, textViews, true, false, true, EditCardDetailActivity.this, modeBean, pageBean.text);
                }
            }
        }
    }

    /**
     * With unsaved changes, back shows the discard dialog instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges) {
            showDiscardDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Optionally reopens the full card editor at the current page before closing this screen.
     */
    private void finishEditing(boolean navigateBackToCard) {
        if (navigateBackToCard) {
            NewEditWeddingCardActivity.start(this, modeBean, currentPageIndex);
        }
        finish();
    }

    /**
     * Auto-dismiss is off, so each button's callback closes the dialog itself. Confirming clears
     * the unsaved flag and finishes; cancelling only closes the dialog. The parameter decides
     * whether an outside tap dismisses it, and both callers pass false.
     */
    private void showDiscardDialog(final boolean isFromDeleteOperation) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(isFromDeleteOperation)
                .title((CharSequence) "确定放弃修改吗?")
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        hasUnsavedChanges = false;
                        finish();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


}
