/*
 * Lets the user write an answer to one question, attach up to nine images and submit it. The
 * answer text is kept as a draft in UserPreferenceUtil under ANSWER_SP_KEY_PREFIX plus questionId.
 * It is saved on back, restored in initData and cleared after a successful post. Picked images
 * come back through onActivityResult into selectedImages, and refreshImageList rebuilds the grid's
 * items from that list. Submitting with images first uploads them through ImageUploader and then
 * calls postAnswer with the returned ids. The server reply is handled in onRequestSuccess under
 * UPLOAD_REQUEST_TAG.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AddImageAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.PhotoAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AddMoreImageBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ChoosePhotoBean;
import com.peltebex.weddinglightning.usercenter.upload.ImageUploader;
import com.common.log.Logger;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.base.bean.BaseHaloBean;
import library.util.ClickFilter;
import library.util.ToastUtil;
import library.util.UserPreferenceUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Receives add, delete and photo taps from the two grid binders; positions they report index into
 * both items and selectedImages.
 */
public class AnswerDescActivity extends HaloBaseHttpAppActivity implements AddImageAdapter.OnAddClickListener, PhotoAdapter.PhotoListener {

    private static final String EXTRA_QUESTION_ID = "QUESTION_ID";
    private static final String EXTRA_QUESTION_TITLE = "QUESTION_TITLE";
    /**
     * Draft key prefix; the draft for question id "42" is stored under "SP_ANSWER42".
     */
    private static final String ANSWER_SP_KEY_PREFIX = "SP_ANSWER";
    /**
     * The answer post uses this tag whether or not images were uploaded, so onRequestSuccess has
     * one branch for both paths.
     */
    private static final String UPLOAD_REQUEST_TAG = "REQUEST_UPLOAD_DATA";

    private ImageView addImageView, backButton;
    private RecyclerView recyclerView;
    private TextView titleView, nextButton;
    private EditText questionEdit;

    private MultiTypeAdapter adapter;
    private Items items;
    private PhotoAdapter choosePhotoBinder;
    private AddImageAdapter addMoreBinder;
    /**
     * Selected images in display order; this list is handed to the picker and the previewer, and
     * items is rebuilt from it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private String questionId, questionTitle;
    /**
     * Passed to the picker as the selection limit; refreshImageList tests the same limit with the
     * literal 9.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    public static void start(Context cxt, String questionId, String questionTitle) {
        Intent intent = new Intent(cxt, AnswerDescActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_QUESTION_TITLE, questionTitle);
        cxt.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_desc);
    }

    @Override
    public void initView() {
        super.initView();
        addImageView = (ImageView) findViewById(R.id.iv_add_image);
        nextButton = (TextView) findViewById(R.id.tv_next);
        titleView = (TextView) findViewById(R.id.tv_title);
        questionEdit = (EditText) findViewById(R.id.et_question);
        recyclerView = (RecyclerView) findViewById(R.id.icon_recycler);
        backButton = (ImageView) findViewById(R.id.iv_back);
        questionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        questionTitle = getIntent().getStringExtra(EXTRA_QUESTION_TITLE);
        // finish() only schedules closing, so setupRecycler below still runs for a missing id or
        // title.
        if (questionId == null || questionTitle == null || TextUtils.isEmpty(questionId) || TextUtils.isEmpty(questionTitle)) {
            finish();
        }
        setupRecycler();
    }

    private void setupRecycler() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new MultiTypeAdapter();
        items = new Items();
        choosePhotoBinder = new PhotoAdapter();
        choosePhotoBinder.setListener(this);
        addMoreBinder = new AddImageAdapter();
        addMoreBinder.setListener(this);
        // MultiTypeAdapter picks the binder by the class of each entry in items: photos use
        // choosePhotoBinder and the trailing add tile uses addMoreBinder.
        adapter.register(ChoosePhotoBean.class, choosePhotoBinder);
        adapter.register(AddMoreImageBean.class, addMoreBinder);
        // The adapter holds this same Items instance, so later edits to items show after
        // notifyDataSetChanged.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        int spaceBetween = ScreenUtil.dp2px(getContext(), 10.0F);
        int marginLeftAndRight = ScreenUtil.dp2px(this, 40.0F);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Tile width is the screen width minus 40dp of outer margin and one 10dp gap, split over
        // three columns. On a 1080px screen at density 3 that is (1080 - 120 - 30) / 3 = 310px,
        // which is passed to both binders.
        int imageSize = (screenWidth - marginLeftAndRight - spaceBetween) / 3;
        choosePhotoBinder.setMaxCount(imageSize);
        addMoreBinder.setCount(imageSize);
    }

    /**
     * True while the last entry in items is the add tile. onDeleteClick reads it to avoid
     * appending a second tile.
     */
    private boolean hasAddButton = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 4098 is the code passed to pickMultiple; result 1004 carries the full new
            // selection, which replaces the old one. items must be cleared first because
            // refreshImageList only appends.
            case 4098:
                if (resultCode == 1004) {
                    items.clear();
                    selectedImages.clear();
                    ArrayList<ImageItem> images = ImagePickerHelper.getResultImages(data);
                    selectedImages.addAll(images);
                    refreshImageList();
                }
                break;
            // Request 1003 with result 1005 carries the list read by getPreviewImages; it replaces
            // the selection the same way.
            case 1003:
                if (resultCode == 1005) {
                    items.clear();
                    selectedImages.clear();
                    ArrayList<ImageItem> images = ImagePickerHelper.getPreviewImages(data);
                    selectedImages.addAll(images);
                    refreshImageList();
                }
                break;
        }
    }

    /**
     * Appends one ChoosePhotoBean per selected image and expects items to be empty on entry. With
     * no images the large add image shows and the grid hides. With nine images there is no add
     * tile. Otherwise an add tile follows the photos, so four images give five entries with
     * hasAddButton true.
     */
    private void refreshImageList() {
        int size = selectedImages.size();
        if (size == 0) {
            addImageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (size == 9) {
            addImageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                String item = selectedImages.get(i).path;
                ChoosePhotoBean bean = new ChoosePhotoBean();
                bean.imgUrl = item;
                // Carries the picker's first-image flag to the binder.
                bean.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(bean);
            }
            hasAddButton = false;
        } else {
            addImageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                String item = selectedImages.get(i).path;
                ChoosePhotoBean bean = new ChoosePhotoBean();
                bean.imgUrl = item;
                bean.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(bean);
            }
            items.add(new AddMoreImageBean());
            hasAddButton = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        addImageView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                pickPhotoWithPermission();
            }
        });
        nextButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Trimmed, so text of only spaces counts as empty and shows the toast instead of
                // submitting.
                String answerContent = questionEdit.getText().toString().trim();
                if (TextUtils.isEmpty(answerContent)) {
                    ToastUtil.showToast(getContext(), "您还没有输入回答呢");
                } else {
                    submitAnswer(answerContent);
                }
            }
        });

        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour check uses the untrimmed text, while the submit check above trims it.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setTextColor(ContextCompat.getColor(AnswerDescActivity.this, R.color.bcbcc1));
                } else {
                    nextButton.setTextColor(ContextCompat.getColor(AnswerDescActivity.this, R.color.app_theme_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed draft is saved before closing, so initData can restore it on the
                // next visit for the same question.
                UserPreferenceUtil.getInstance().putString(getContext(), ANSWER_SP_KEY_PREFIX + questionId, questionEdit.getText().toString().trim());
                finish();
            }
        });
    }

    //进入相册
    private void pickPhotoWithPermission() {
        // Taps that ClickFilter reports as fast are ignored, so the permission flow and picker are
        // not opened twice.
        if (!ClickFilter.isFastClickWithin(1000)) {
            // Asks for the camera and storage groups together; the picker opens only after both
            // are granted, with the current selection and the nine-image limit.
            com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    .rationale(new PermissionResumeDialog())
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Logger.e("permission", "camera:授权拍照权限");
                            ImagePickerHelper.pickMultiple(AnswerDescActivity.this, selectedImages, MAX_IMAGE_COUNT, 4098);
                        }
                    })
                    .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> data) {
                            Logger.e("permission", "camera:拒绝拍照权限");
                            // The settings dialog appears only for permissions the library reports
                            // as always denied; an ordinary denial only logs.
                            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(AnswerDescActivity.this, data)) {
                                PermissionDialogs.showPermissionDeniedDialog(AnswerDescActivity.this, data);
                            }
                        }
                    })
                    .start();
        }
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText(questionTitle);

        //从缓存之中读取草稿
        String answerCache = UserPreferenceUtil.getInstance().getString(getContext(), ANSWER_SP_KEY_PREFIX + questionId);
        if (!TextUtils.isEmpty(answerCache)) {
            questionEdit.setText(answerCache);
            // Puts the cursor after the restored draft.
            questionEdit.setSelection(questionEdit.length());
        }
    }

    @Override
    public void onAddClick() {
        // Opens the picker straight away, without the permission flow; the result returns through
        // request 4098 like the first pick.
        ImagePickerHelper.pickMultiple(AnswerDescActivity.this, selectedImages, MAX_IMAGE_COUNT, 4098);
    }

    @Override
    public void onDeleteClick(int position) {
        // Photos come first in items and in the same order as selectedImages, so one position
        // removes the matching entry from both. Deleting from a full grid leaves eight images, and
        // an add tile is appended so the grid again ends with one. The new first image is then
        // flagged as first in both lists.
        selectedImages.remove(position);
        items.remove(position);
        if (!hasAddButton) {
            items.add(new AddMoreImageBean());
            hasAddButton = true;
        }
        if (selectedImages.size() > 0) {
            ((ChoosePhotoBean) items.get(0)).isSetFirst = true;
            selectedImages.get(0).isSetFirst = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoClick(int position) {
        ImagePickerHelper.preview(AnswerDescActivity.this, selectedImages, position);
    }

    private void submitAnswer(String answer) {
        // Without images the answer is posted at once; with images the post waits for the upload.
        if (selectedImages.size() > 0) {
            uploadImagesThenPost(answer);
        } else {
            postAnswer(answer, null);
        }
    }

    /**
     * A null imageIds means no image_id field is sent.
     */
    private void postAnswer(String answer, List<String> imageIds) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("question_id", questionId)
                .add("content", answer)
                .build();

        if (imageIds != null) {
            // Joins the ids as a bracketed list, so ids a, b and c become "[a,b,c]".
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < imageIds.size(); i++) {
                builder.append(imageIds.get(i));
                if (i == imageIds.size() - 1) {
                    builder.append("]");
                } else {
                    builder.append(",");
                }
            }
            entity.add("image_id", builder.toString());
        }

        // The reply comes back to this activity's onRequestSuccess or onRequestFailed with
        // UPLOAD_REQUEST_TAG.
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(
                        2002,
                        4001,
                        3002,
                        5002,
                        UPLOAD_REQUEST_TAG,
                        entity,
                        ApiConstants.REPLY_ALT_URL,
                        AnswerBean.class,
                        this);
    }

    /**
     * Uploads the local paths in selection order, so the ids passed to postAnswer keep the grid's
     * order.
     */
    private void uploadImagesThenPost(final String answer) {
        ArrayList<String> filePaths = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            filePaths.add(selectedImages.get(i).path);
        }
        showTranLoadingDialog();

        ImageUploader.getInstance().uploadImageList(this, "answer", filePaths, new ImageUploader.UploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog("图片上传中...");
            }

            @Override
            public void onProgress(String progress) {
                // The counter text from the uploader goes into the running progress dialog.
                AnswerDescActivity.this.setProgressContent("图片上传第" + progress + "张");
            }

            @Override
            public void onSuccess(List<String> imageIds) {
                // Both dialogs stay open until onRequestSuccess hides them after the post.
                postAnswer(answer, imageIds);
            }

            @Override
            public void onFailure() {
                // On upload failure nothing is posted; the dialogs close and the typed text stays
                // in the editor.
                AnswerDescActivity.this.hideTranLoadingDialog();
                AnswerDescActivity.this.hideProgressDialog();
                ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请重试");
            }
        });
    }

    @Override
    public void onRequestFailed(String tag, int errorType, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, errorType, msg, baseBean);
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, flag, msg, baseBean);
        // Only the answer post is handled here. On iRet "1" the draft is cleared and the screen
        // closes; any other value only shows the server message.
        if (UPLOAD_REQUEST_TAG.equals(tag)) {
            hideTranLoadingDialog();
            hideProgressDialog();
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.showToast(getContext(), baseBean.info);
                ActionRecordRequest.reportAction("answer", baseBean.iRet);
                // Writing an empty string makes initData skip the restore next time.
                UserPreferenceUtil.getInstance().putString(getContext(), ANSWER_SP_KEY_PREFIX + questionId, "");
                finish();
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves the draft the same way as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserPreferenceUtil.getInstance().putString(getContext(), ANSWER_SP_KEY_PREFIX + questionId, questionEdit.getText().toString().trim());
        }
        return super.onKeyDown(keyCode, event);
    }
}
