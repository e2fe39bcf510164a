/*
 * Lets the user replace the image on one invitation page, crop it and save the page. initData
 * reads the page description (a JsBean) from the intent, keeps its page, invitation and image ids,
 * seeds the selection with the page's current local image and builds crop views through
 * CardLayoutHelper. Tapping finish requests an upload token. The token reply posts messages to
 * messageHandler, which uploads the first crop view's bitmap through ImageUploader, passing it the
 * handler and the result lists. submitPage then sends the first uploaded path for the page. A
 * successful save broadcasts two refresh events and closes the screen.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ContextUtil;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.invitationcard.bean.GetUpTokenBean;
import com.peltebex.weddinglightning.invitationcard.bean.JsBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.view.HLTouchImageView;
import com.peltebex.weddinglightning.view.HLTouchImageViewEditor;
import com.peltebex.invitationcard.view.ImageUploader;
import com.peltebex.invitationcard.view.CardLayoutHelper;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ListUtils;

/**
 * 编辑单页
 */
public class V3EditSingleImageActivity extends HaloBaseHttpAppActivity {

    /**
     * Request tags used to tell responses apart in onRequestSuccess, plus the intent key for the
     * page description.
     */
    private static final String REQUEST_GET_UP_TOKEN = "request_get_up_token";
    private static final String REQUEST_SAVE_CURRENT_PAGE = "request_save_current_page";
    private static final String KEY_JS_BEAN = "js_bean";


    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Light status-bar icons on this screen.
        mImmersionBar.statusBarDarkFont(false).init();
    }

    /**
     * Token from the token request; each upload step checks that it is non-empty before using it.
     */
    public String uploadToken;
    private JsBean jsBean;
    public String invitationId;
    public String pageId;
    public String imageId;

    private int uploadTotalCount = 0;
    private boolean isUploading;

    /**
     * Filled by CardLayoutHelper.refreshCropPage; only element 0 is cropped, uploaded and updated
     * with a picked image.
     */
    private List<HLTouchImageView> mainImageViews = new ArrayList<>();
    private List<HLTouchImageViewEditor> mainImageEditors = new ArrayList<>();

    /**
     * Holds the original local image at first and is replaced by the picker result; its count
     * decides whether finish starts the token request.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ArrayList<String> preparedImageUrls = new ArrayList<>();
    /**
     * Filled by ImageUploader through the shared list reference; submitPage sends only its first
     * entry.
     */
    private ArrayList<String> uploadedImagePaths = new ArrayList<>();

    private boolean hasNewImage = false;

    private TextView finishButton;

    /**
     * Message codes for the upload steps handled by messageHandler, where ImageUploader also
     * receives the handler.
     */
    public final static int MSG_PREPARE_IMAGES = 0;
    public final static int MSG_START_UPLOAD = 1;
    public final static int MSG_SUBMIT_PAGE = 2;
    public final static int MSG_UPLOAD_MAIN_IMAGE = 3;
    public final static int MSG_UPLOAD_PROGRESS = 4;
    public final static int MSG_UPLOAD_DONE = 5;
    public final static int MSG_RETRY_UPLOAD_A = 6;
    public final static int MSG_RETRY_UPLOAD_B = 7;
    public final static int MSG_UPLOAD_FAILED = 9;

    public static final String IMG_URLS_LIST = "img_urls_list";

    /**
     * Created on the main thread when the activity is built, so the view and dialog calls in its
     * cases run on the main thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //预处理图片开始
                case MSG_PREPARE_IMAGES:
                    //预处理列表清空
                    preparedImageUrls.clear();

                    // Preparation runs only when page data and a token are both present; otherwise
                    // the list is just cleared.
                    if (jsBean != null && !TextUtils.isEmpty(uploadToken)) {
                        ImageUploader.uploadLocalImage(jsBean, uploadToken, preparedImageUrls, messageHandler);
                    }
                    break;
                //开始上传
                case MSG_START_UPLOAD:
                    startUpload();
                    break;
                //提交整个页面
                case MSG_SUBMIT_PAGE:
                    submitPage();
                    break;
                //图片上传
                case MSG_UPLOAD_MAIN_IMAGE:
                    // Old paths are cleared so submitPage sends only this upload's result; with no
                    // bitmap or no token the failure message is sent instead.
                    uploadedImagePaths.clear();
                    if (mainImageViews.get(0).getCurrnetBitmap() != null && !TextUtils.isEmpty(uploadToken)) {
                        ImageUploader.uploadCroppedBitmap(mainImageViews.get(0), jsBean, uploadToken, uploadedImagePaths, messageHandler);
                    } else {
                        messageHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                    break;
                case MSG_UPLOAD_PROGRESS:
                    //计数
                    Logger.e("mCurrentProgress", msg.arg1 + "\nmNeedUpImageTotalCount:" + uploadTotalCount);
                    break;
                // Re-enables finish, hides both dialogs and stops the timer, which is the same
                // cleanup as failure but without the toast.
                case MSG_UPLOAD_DONE:
                    finishButton.setEnabled(true);
                    hideProgressDialog();
                    hideTranLoadingDialog();
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    break;
                // Both retry codes restart the progress UI and ask for a fresh token, whose reply
                // starts the upload chain again.
                case MSG_RETRY_UPLOAD_A:
                    startUpload();
                    requestUploadToken();
                    break;
                case MSG_RETRY_UPLOAD_B:
                    startUpload();
                    requestUploadToken();
                    break;
                //上传出错
                case MSG_UPLOAD_FAILED:
                    ToastUtil.show(ContextUtil.getContext(), "图片上传失败,请重试");
                    finishButton.setEnabled(true);
                    hideProgressDialog();
                    hideTranLoadingDialog();
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }

                    break;
            }
        }
    };

    /**
     * Sets no upload state beyond clearing the flag; it only starts the optional timer and shows
     * the progress dialog.
     */
    private void startUpload() {
        isUploading = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
        showProgressDialog("正在上传图片，请耐心等待");
    }

    /**
     * The JsBean goes in as a serializable extra, and request code 9 lets the caller get a result
     * when this screen closes.
     */
    public static void start(Activity context, JsBean dataListBean) {
        Intent intent = new Intent(context, V3EditSingleImageActivity.class);
        intent.putExtra(KEY_JS_BEAN, dataListBean);
        context.startActivityForResult(intent, 9);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_single_image);
    }

    public void initView() {
        super.initView();
        ViewUtil.findView(mDecorView, R.id.tvCancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        ViewUtil.findView(mDecorView, R.id.tvPhoto).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // Opens the picker for a single image with request code 4097, which
                // onActivityResult matches.
                ImagePickerHelper.pickSingle(V3EditSingleImageActivity.this, 4097, false);
            }
        });
        finishButton = (TextView) ViewUtil.findView(mDecorView, R.id.tvFinish);
        finishButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Without a network only a toast is shown. With a network the button is disabled
                // in both branches, but the token request, and with it the upload chain, starts
                // only when at least one image is selected.
                if (library.common.net.NetworkUtil.isNetworkAvailable(V3EditSingleImageActivity.this)) {
                    startUpload();
                    if (ListUtils.count(selectedImages) > 0) {
                        finishButton.setEnabled(false);
                        requestUploadToken();
                    } else {
                        finishButton.setEnabled(false);
                    }
                } else {
                    ToastUtil.show(V3EditSingleImageActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
            }
        });
    }

    public void initData() {
        super.initData();
        // The selection is seeded with the page's own local image, marked as not from the network,
        // so saving without picking a new image still has one image selected.
        selectedImages.clear();
        jsBean = (JsBean) getIntent().getSerializableExtra(KEY_JS_BEAN);
        if (jsBean != null) {
            pageId = jsBean.pageId;
            invitationId = jsBean.invitationId;
            imageId = jsBean.id;
            //设置原图path
            ImageItem item = new ImageItem();
            item.path = jsBean.local_image_path;
            item.isFromNet = false;
            selectedImages.add(item);
            // Crop views are built only when page data arrived; without it mainImageViews stays
            // empty.
            CardLayoutHelper.refreshCropPage(V3EditSingleImageActivity.this, mStateLayout, mainImageViews, mainImageEditors, jsBean);
        }
    }

    private void requestUploadToken() {
        final HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .build();
        HttpRequestClient.getInstance(V3EditSingleImageActivity.this).requestDefault(2001, 4001, REQUEST_GET_UP_TOKEN, entity, ApiConstants.INVITATION_BASE_URL + "/upload/token", GetUpTokenBean.class, this);
    }

    /**
     * 更改单页
     */
    private void submitPage() {
        // Nothing is sent unless an upload produced a path; the page id goes into the URL, and the
        // other values go in as request parameters.
        if (ListUtils.count(uploadedImagePaths) > 0) {
            final HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity()
                    .addUrlPart("id", pageId)
                    .add("invite_id", invitationId)
                    .add("image_path", uploadedImagePaths.get(0))
                    .add("image_id", imageId);
            HttpRequestClient.getInstance(V3EditSingleImageActivity.this).requestWithSourceAndRetry(2004,
                    4001, 3001, 5004, REQUEST_SAVE_CURRENT_PAGE, paramsEntity, ApiConstants.INVITATION_BASE_URL + "/page", BaseHaloBean.class, this);
            Logger.log("submitDetail", "submitDetail:\n", "imgs:" + uploadedImagePaths.get(0) + "\n\npage_id:" + pageId + "\n\ninvite_id:" + invitationId + "\n");
        }
    }

    @Override
    public void onRequestSuccess(String requestType, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestType, requestCode, msg, baseHaloBean);
        if (REQUEST_GET_UP_TOKEN.equals(requestType)) {
            GetUpTokenBean bean = (GetUpTokenBean) baseHaloBean;
            // With a successful reply and a non-empty token, the image is uploaded if either a
            // selected image or a crop view exists, and the page is submitted directly only when
            // both are absent. An empty token sends no message at all, while a failed reply sends
            // the done message to clear the dialogs.
            if (bean.iRet.equals("1")) {
                if (!TextUtils.isEmpty(bean.data.token)) {
                    uploadToken = bean.data.token;
                    Logger.e("mUpToken", "mUpToken:" + uploadToken);

                    if (ListUtils.count(selectedImages) > 0) {
                        messageHandler.sendEmptyMessage(MSG_UPLOAD_MAIN_IMAGE);
                    } else {
                        if (ListUtils.count(mainImageViews) > 0) {
                            messageHandler.sendEmptyMessage(MSG_UPLOAD_MAIN_IMAGE);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SUBMIT_PAGE);
                        }
                    }
                }

            } else {
                messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
            }

        } else if (REQUEST_SAVE_CURRENT_PAGE.equals(requestType)) {
            // Finish is re-enabled before the result is checked, and both outcomes send the done
            // message so the dialogs and timer are cleared.
            finishButton.setEnabled(true);
            if ("1".equals(baseHaloBean.iRet)) {
                messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
                BroadcastManager.getInstance().sendBroadcast(V3EditSingleImageActivity.this, "refresh_card_list_data");
                BroadcastManager.getInstance().sendBroadcast(V3EditSingleImageActivity.this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
                ToastUtil.show(V3EditSingleImageActivity.this, baseHaloBean.info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4097 matches the picker call, and 1004 is the result code checked here. The
        // picked list replaces the selection, the page's local path is updated, and the new file
        // is loaded into the first crop view when one exists.
        if (requestCode == 4097 && resultCode == 1004) {
            selectedImages.clear();
            selectedImages = ImagePickerHelper.getResultImages(data);
            jsBean.local_image_path = selectedImages.get(0).path;
            if (ListUtils.count(mainImageViews) > 0) {
                mainImageViews.get(0).setHLImageFile(selectedImages.get(0).path);
            }

        }
    }
}
