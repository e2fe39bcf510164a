/*
 * Screen for writing an answer to one question, opened through start with the question id and
 * title. Typed text is kept as a draft in preferences under a key built from the question id; it
 * is saved on back and cleared once the server accepts the answer. Chosen photos live in
 * selectedImages and are mirrored into the adapter's items as ChoosePhotoBean tiles, followed by
 * an AddMoreImageBean tile while fewer than nine are chosen. Submitting with photos uploads them
 * first and only then posts the text with the upload results; with no photos the text is posted
 * directly.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.manager.module.OssImageUploader;
import com.peltebex.weddinglightning.questionanswer.binder.AddMoreImageViewBinder;
import com.peltebex.weddinglightning.questionanswer.binder.ChoosePhotoViewBinder;
import com.peltebex.weddinglightning.questionanswer.bean.AddMoreImageBean;
import com.peltebex.weddinglightning.questionanswer.bean.AnswerBean;
import com.peltebex.weddinglightning.questionanswer.bean.ChoosePhotoBean;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.util.ClickFilter;
import library.util.PreferenceUtil;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/*** 编辑回答界面desc*/
public class AnswerDescActivity extends HaloBaseHttpAppActivity implements AddMoreImageViewBinder.OnAddImageListener, ChoosePhotoViewBinder.OnChoosePhotoListener {
    /**
     * Cap on chosen photos; the pickMultiple calls pass the literal 9 on their own, so the two
     * values must change together.
     */
    private final static int MAX_IMAGE_COUNT = 9;
    /**
     * Source of truth for the chosen photos; index i here matches photo tile i in items, which
     * onImageDeleted and onImagePreview rely on.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();//记录已选中的图片

    /**
     * Tag that onRequestSuccess checks to pick out the answer submit response.
     */
    private static final String REQUEST_UPLOAD_TAG = "REQUEST_UPLOAD_DATA";//上传答案的数据tag
    private static final String EXTRA_QUESTION_ID = "QUESTION_ID";
    private static final String EXTRA_QUESTION_TITLE = "QUESTION_TITLE";
    /**
     * Draft key prefix; the question id is appended, e.g. question 57 gives the key SP_ANSWER57.
     */
    private static final String SP_ANSWER_PREFIX = "SP_ANSWER";
    /**
     * Backing list handed to the adapter in setupRecycler; it is changed in place and then
     * followed by notifyDataSetChanged.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    private RecyclerView iconRecyclerView;
    private ImageView addImageView;
    private TextView nextView; //下一步按钮
    private TextView titleView;//问题标题
    private EditText questionEdit; //提问编辑
    /**
     * True while an AddMoreImageBean tile sits at the end of items; onImageDeleted reads it so it
     * never adds a second one.
     */
    private boolean showAddMore = false; //是否显示添加更多按钮
    private String questionId;
    private String questionTitle;
    private ChoosePhotoViewBinder choosePhotoBinder;
    private AddMoreImageViewBinder addMoreBinder;
    private ImageView backView;

    /**
     * 启动编辑回答界面desc
     *
     * @param questionId    问题id
     * @param questionTitle 问题题目
     */
    public static void start(Context context, String questionId, String questionTitle) {
        // Both extras are required; initView closes the screen when either is null or empty.
        Intent intent = new Intent(context, AnswerDescActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_QUESTION_TITLE, questionTitle);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_desc);
    }

    @Override
    public void initView() {
        super.initView();
        addImageView = (ImageView) findViewById(R.id.iv_add_image);
        nextView = (TextView) findViewById(R.id.tv_next);
        titleView = (TextView) findViewById(R.id.tv_title);
        questionEdit = (EditText) findViewById(R.id.et_question);
        iconRecyclerView = (RecyclerView) findViewById(R.id.icon_recycler);
        backView = (ImageView) findViewById(R.id.iv_back);
        questionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        questionTitle = getIntent().getStringExtra(EXTRA_QUESTION_TITLE);
        // A missing or empty id or title closes the screen; finish returns normally, so
        // setupRecycler below still runs.
        if (questionId == null || questionTitle == null || TextUtils.isEmpty(questionId) || TextUtils.isEmpty(questionTitle)) {
            finish();
        }
        setupRecycler();
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText(questionTitle);
        String answer = PreferenceUtil.getInstance().getString(getContext(), SP_ANSWER_PREFIX + questionId); //查询SP中是否还有保存没发布的回答
        // An empty string counts as no draft, which is also what a successful submit writes back.
        if (!TextUtils.isEmpty(answer)) {
            questionEdit.setText(answer);
            questionEdit.setSelection(questionEdit.length()); //将光标设置到最后
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecycler() {
        // Three columns, matching the divide by three in the tile width below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        iconRecyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        items = new Items();
        // Both binders report taps back to this activity through its listener interfaces.
        choosePhotoBinder = new ChoosePhotoViewBinder();
        choosePhotoBinder.setListener(this);
        addMoreBinder = new AddMoreImageViewBinder();
        addMoreBinder.setListener(this);
        adapter.register(ChoosePhotoBean.class, choosePhotoBinder);
        adapter.register(AddMoreImageBean.class, addMoreBinder);
        // The adapter keeps this same items object, so later edits to items appear after
        // notifyDataSetChanged.
        adapter.setItems(items);
        iconRecyclerView.setAdapter(adapter);
        // Tile width is the screen width less 40dp and 10dp of spacing, split three ways; e.g. on
        // a 1080px screen where those convert to 120px and 30px, each tile is (1080 - 120 - 30) /
        // 3 = 310px.
        int imageWidth = (DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 40.0F) - DensityUtil.dp2px(getContext(), 10.0F)) / 3;
        choosePhotoBinder.setImageWidth(imageWidth);
        addMoreBinder.setImageWidth(imageWidth);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        addImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // openImagePicker also skips the picker when ClickFilter reports a click within
                // 1000.
                openImagePicker();
            }
        });
        nextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The trimmed text is what gets checked and sent, so whitespace alone counts as
                // empty.
                String content = questionEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(getContext(), "您还没有输入回答呢");
                } else {
                    submit(content);
                }
            }
        });
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The colour follows the untrimmed text, so spaces alone already switch to the
                // second colour.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    nextView.setTextColor(Color.parseColor("#BCBCC1"));
                } else {
                    nextView.setTextColor(Color.parseColor("#FF1D41"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the trimmed draft before leaving; an empty input stores an empty string,
                // which initData treats as no draft.
                PreferenceUtil.getInstance().putString(getContext(), SP_ANSWER_PREFIX + questionId, questionEdit.getText().toString().trim());
                finish();
            }
        });
    }

    /**
     * 按返回键时保存已输入的回答文字
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key saves the draft the same way as the back icon, then defers to
            // the default back handling.
            PreferenceUtil.getInstance().putString(getContext(), SP_ANSWER_PREFIX + questionId, questionEdit.getText().toString().trim());

            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发布回答
     */
    private void submit(final String content) {
        // With photos selected, the upload runs first so the answer can carry its results.
        if (selectedImages.size() > 0) {//选择了图片，则上传图片
            uploadImages(content);
        } else {
            submitAnswer(content, null);
        }
    }

    /**
     * 上传图片，回调后发布回答内容
     */
    private void uploadImages(final String content) {
        // Only the local file paths go to the uploader; the picked ImageItem objects are left as
        // they are.
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < selectedImages.size(); i++) {
            paths.add(selectedImages.get(i).path);
        }
        // The mask is hidden here only on upload failure; on success control passes straight to
        // submitAnswer.
        showTranLoadingDialog();//开启遮罩
        // The uploader gets the http tag, the paths and the string "ask"; upload() starts it after
        // the listener is attached.
        OssImageUploader uploader = new OssImageUploader(this, getHttpTag(), paths, "ask");
        uploader.setOnUploadListener(new OssImageUploader.OnUploadListener() {
            @Override
            public void onSuccess(List<String> resultList, String imageDir) {
                // The upload results take the place of the local paths in the answer request.
                submitAnswer(content, resultList);
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException,
                                  ServiceException serviceException,
                                  String errorType) {
                hideTranLoadingDialog();//关闭遮罩
                ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请重试");
            }
        }).upload();

    }

    /**
     * 发布回答内容
     */
    private void submitAnswer(String content, List<String> imagePaths) {
        // Question id and content always go in; image_id is added only when upload results are
        // passed.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("question_id", questionId)
                .add("content", content)
                .build();
        if (imagePaths != null) {
            // Joins the upload results into a bracketed comma list; e.g. a and b give "[a,b]", and
            // a single x gives "[x]".
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < imagePaths.size(); i++) {
                sb.append(imagePaths.get(i));
                if (i == imagePaths.size() - 1) {
                    sb.append("]");
                } else {
                    sb.append(",");
                }
            }
            params.add("image_id", sb.toString());
        }
        // The response comes back to this activity's onRequestSuccess or onRequestFailed under
        // REQUEST_UPLOAD_TAG.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2002,
                4001,
                3002,
                5002,
                REQUEST_UPLOAD_TAG,
                params, ApiConstants.ANSWER_SUBMIT,
                AnswerBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String json, BaseHaloBean result) {
        super.onRequestSuccess(tag, id, json, result);
        // Other tags get only the base class handling called above.
        if (REQUEST_UPLOAD_TAG.equals(tag)) {
            // iRet "1" means accepted: show the server message, record the action, wipe this
            // question's draft and close; otherwise show the server message and keep the screen
            // open for another try.
            if ("1".equals(result.iRet)) {
                ToastUtil.show(getContext(), result.info);
                ActionRecordRequest.reportAction("answer", result.iRet);
                // Writing an empty string makes initData skip restoring the next time this
                // question is opened.
                PreferenceUtil.getInstance().putString(getContext(), SP_ANSWER_PREFIX + questionId, "");
                finish();
            } else {
                ToastUtil.show(getContext(), result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int id, String msg, BaseHaloBean response) {
        super.onRequestFailed(tag, id, msg, response);
    }


    //开启图片选择器
    private void openImagePicker() {
        // Ignores repeat taps inside 1000 before asking for permissions.
        if (!ClickFilter.isFastClickWithin(1000)) {
            // Camera and storage groups are requested together; the picker opens only in the
            // granted branch.
            AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    .rationale(new PermissionResumeDialog())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            com.b.b.a_2.e("permission", "camera:授权拍照权限");
                            // Passes the current selection, a limit of 9 and request code 4098,
                            // which onActivityResult checks.
                            com.lzy.imagepicker.util.ImagePickerHelper.pickMultiple(AnswerDescActivity.this, selectedImages, 9, 4098);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> neverDialog) {
                            com.b.b.a_2.e("permission", "camera:拒绝拍照权限");
                            // The denied-permission dialog appears only for permissions denied
                            // permanently; any other denial does nothing further.
                            if (AndPermission.hasAlwaysDeniedPermission(AnswerDescActivity.this, neverDialog)) {
                                PermissionDialogs.showPermissionDeniedDialog(AnswerDescActivity.this, neverDialog);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 选择图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches clear items and selectedImages before refilling, because refreshImageList
        // only appends tiles.
        switch (requestCode) {
            case 4098:
                // Result 1004 for request 4098 replaces the selection with the picker's result
                // images; any other result code leaves everything as it was.
                if (resultCode == 1004) {
                    selectedImages.clear();
                    items.clear();
                    selectedImages.addAll(com.lzy.imagepicker.util.ImagePickerHelper.getResultImages(data));
                    refreshImageList();
                }
                break;
            case 1003:
                // Result 1005 for request 1003 replaces the selection with the images from
                // getPreviewImages.
                if (resultCode == 1005) {
                    items.clear();
                    selectedImages.clear();
                    selectedImages.addAll(com.lzy.imagepicker.util.ImagePickerHelper.getPreviewImages(data));
                    refreshImageList();
                }
                break;
        }
    }

    /**
     * 刷新图片列表
     */
    private void refreshImageList() {
        // Three layouts: with none selected, the single add icon shows and the grid hides; with
        // nine, the grid holds photos and no add tile; with one to eight, photo tiles come first
        // and an add tile follows, e.g. three photos give four items.
        int selectedCount = selectedImages.size();
        if (selectedCount == 0) {
            addImageView.setVisibility(View.VISIBLE);
            iconRecyclerView.setVisibility(View.GONE);
        } else if (selectedCount == MAX_IMAGE_COUNT) {
            addImageView.setVisibility(View.GONE);
            iconRecyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedCount; i++) {
                String item = selectedImages.get(i).path;
                ChoosePhotoBean entity = new ChoosePhotoBean();
                entity.imgUrl = item;
                // isSetFirst is copied so each tile and its ImageItem carry the same first-image
                // mark.
                entity.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(entity);
            }
            showAddMore = false;
        } else {
            addImageView.setVisibility(View.GONE);
            iconRecyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedCount; i++) {
                String item = selectedImages.get(i).path;
                ChoosePhotoBean entity = new ChoosePhotoBean();
                entity.imgUrl = item;
                entity.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(entity);
            }
            // The add tile always goes last, so photo tile indices equal the selectedImages
            // indices.
            items.add(new AddMoreImageBean());
            showAddMore = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImageDeleted(int position) {
        // The same index is removed from both lists, which holds because photo tiles come before
        // the add tile.
        selectedImages.remove(position);
        items.remove(position);
        // Nine photos had no add tile; after one deletion eight remain, so the add tile is
        // appended at the end.
        if (!showAddMore) {
            items.add(new AddMoreImageBean());
            showAddMore = true;
        }
        // After a deletion the new first photo is marked first in both lists; index 0 is a photo
        // tile whenever any selection remains.
        if (selectedImages.size() > 0) {
            ((ChoosePhotoBean) items.get(0)).isSetFirst = true;
            selectedImages.get(0).isSetFirst = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImagePreview(int position) {
        // Preview receives the whole selection and the tapped index, which equals its
        // selectedImages index.
        com.lzy.imagepicker.util.ImagePickerHelper.preview(this, selectedImages, position);
    }

    @Override
    public void onAddMoreClicked() {
        // Reopens the picker with the current selection under request code 4098, the same result
        // path as the add icon but without the permission request or click filter in
        // openImagePicker.
        com.lzy.imagepicker.util.ImagePickerHelper.pickMultiple(this, selectedImages, 9, 4098);
    }
}
