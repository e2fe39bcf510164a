/*
 * Collects a question's title, description, one category tag, an optional invited expert and up to
 * nine images, then posts them to the question endpoint. Either start method sets the intent
 * extras that initView reads, which either locks a preset title or shows a passed-in expert. The
 * tag list comes from a server request; its response in onRequestSuccess fills questionList and
 * opens a popup, where tapping a child category fills cateId and cateTitle. Images chosen through
 * ImagePickerHelper return in onActivityResult, are kept in selectedImages and mirrored as grid
 * items. submit checks the title and the tag, uploads any images first, then submitAsk posts; on
 * success the saved description draft is cleared and an AskFinishEvent is posted.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AddImageAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.PhotoAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.QuestionCateViewBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AddMoreImageBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AskFinishEvent;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AskResultBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ChoosePhotoBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionCateItem;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ReferExpertBean;
import com.peltebex.weddinglightning.usercenter.upload.ImageUploader;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.runtime.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.common.ImageLoader;
import library.util.ClickFilter;
import library.util.PreferenceUtil;
import library.util.ToastUtil;
import library.util.UserPreferenceUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 提问描述页
 */

public class AskDescActivity extends HaloBaseHttpAppActivity implements AddImageAdapter.OnAddClickListener, PhotoAdapter.PhotoListener {
    /**
     * REQUEST_TAG_DATA and UPLOAD_ASK_DATA are passed to HttpRequestClient as action tags and
     * compared in onRequestSuccess to tell which request a response belongs to.
     */
    private static final String REQUEST_TAG_DATA = "REQUEST_TAG_DATA"; // 请求全部标签
    private static final String UPLOAD_ASK_DATA = "UPLOAD_ASK_DATA"; // 提交提问
    /**
     * Preference key for the description draft: written when leaving by the back arrow or back
     * key, read in initData, and set to empty after a successful submit.
     */
    private static final String SP_ASK_DESC = "SP_ASK_DESC";
    public static final String EXTRA_ASK_TITLE = "ASK_TITLE";
    /**
     * Besides naming an extra, this string is the preference key that gates the two tip popups; it
     * defaults to true and is set to false when the second tip is dismissed.
     */
    public static final String EXTRA_IS_SHOW_POP = "IS_SHOW_POP";
    public static final String EXTRA_IS_ENTER_EXPERT_REFER = "IS_ENTER_EXPERT_REFER";
    public static final String EXTRA_EXPERT_BEAN = "EXPERT_BEAN";
    /**
     * Used both as the picker's selection limit and in refreshImageList to decide whether the
     * trailing add tile is shown.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private ImageView addImageView;
    private ImageView ivTagOne;
    private ImageView ivTagTwo;
    private TextView nextView;
    private ImageView backView;
    private EditText questionEdit;// 描述
    private EditText askTitleEdit;
    private LinearLayout tagOneLayout;
    private TextView tagOneText;
    private RelativeLayout expertLayout;
    private CircleImageView expertAvatar; // 选中的专家
    private TextView expertName;
    private TextView expertTag;
    private ImageView selectAnotherView; // 重新选择专家
    /**
     * Stays null when the page is opened by title and no expert has been picked; submitAsk then
     * sends an empty expert_id.
     */
    private ReferExpertBean expert; // 转入专家推荐的转入的专家
    private boolean isEnterExpertRefer = false; // 是否从专家推荐那里进入

    private PopupWindow popupWindow;
    /**
     * Rebuilt each time the tag popup opens, from the group list in questionList.
     */
    private Items cateItems;
    /**
     * Null until the first successful tag request; showTagPopup does nothing while it or its data
     * is null.
     */
    private QuestionListBean questionList;
    /**
     * The selected images, kept in picker order; the first entries of items mirror them one to
     * one, so a grid position indexes both lists.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private AddImageAdapter addImageAdapter;
    private MultiTypeAdapter adapter;
    /**
     * Grid rows: one ChoosePhotoBean per selected image, plus an AddMoreImageBean at the end while
     * fewer than MAX_IMAGE_COUNT images are chosen.
     */
    private Items items;
    private RecyclerView iconRecycler;
    /**
     * True while items ends with the add tile; onDeleteClick reads it to avoid appending a second
     * tile.
     */
    private boolean showAddMore = false;
    /**
     * Set only by a tag tap in the popup; while empty, submit refuses to send and the popup's
     * confirm button refuses to close.
     */
    private String cateId;
    private String cateTitle;
    private String askTitle; // 标题，从上个页面传过来的标题，不能修改

    /**
     * Opens the page for a recommended expert: the title stays editable and the expert card is
     * shown.
     */
    public static void start(Context context, ReferExpertBean referExpertBean) {
        Intent i = new Intent(context, AskDescActivity.class);
        i.putExtra(EXTRA_EXPERT_BEAN, referExpertBean);
        i.putExtra(EXTRA_IS_ENTER_EXPERT_REFER, true);
        context.startActivity(i);
    }

    /**
     * Opens the page with a preset title, which initView puts in the title field and disables.
     */
    public static void start(Context context, String askTitle) {
        Intent i = new Intent(context, AskDescActivity.class);
        i.putExtra(EXTRA_ASK_TITLE, askTitle);
        context.startActivity(i);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask_desc);
    }

    @Override
    public void initView() {
        super.initView();
        addImageView = (ImageView) findViewById(R.id.iv_add_image);
        ivTagOne = (ImageView) findViewById(R.id.iv_tag_one);
        ivTagTwo = (ImageView) findViewById(R.id.iv_tag_two);
        nextView = (TextView) findViewById(R.id.tv_next);
        questionEdit = (EditText) findViewById(R.id.et_question);
        askTitleEdit = (EditText) findViewById(R.id.tv_ask_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        tagOneLayout = (LinearLayout) findViewById(R.id.ll_tag_one);
        tagOneText = (TextView) findViewById(R.id.tv_tag_one);
        iconRecycler = (RecyclerView) findViewById(R.id.icon_recycler);
        expertLayout = (RelativeLayout) findViewById(R.id.rl_expert);
        expertAvatar = (CircleImageView) findViewById(R.id.iv_icon);
        expertName = (TextView) findViewById(R.id.tv_name);
        expertTag = (TextView) findViewById(R.id.tv_tag);
        selectAnotherView = (ImageView) findViewById(R.id.iv_select_another);

        // The chosen-tag row and the expert card stay hidden until a tag is confirmed or an expert
        // is known; the matching icons show in their place.
        tagOneLayout.setVisibility(View.GONE);
        expertLayout.setVisibility(View.GONE);

        //  是否是从专家推荐时那边进入的，如果是，题目可以编辑，如果不是，直接使用邀请哪个专家传过来的模板标题
        isEnterExpertRefer = getIntent().getBooleanExtra(EXTRA_IS_ENTER_EXPERT_REFER, false);
        if (isEnterExpertRefer) {
            expert = (ReferExpertBean) getIntent().getSerializableExtra(EXTRA_EXPERT_BEAN);
            askTitleEdit.setEnabled(true);
            if (expert != null) {
                showExpertInfo();
            }
        } else { // 直接使用邀请哪个专家传过来的模板标题，题目不可编辑
            askTitle = getIntent().getStringExtra(EXTRA_ASK_TITLE);
            askTitleEdit.setText(askTitle);
            askTitleEdit.setEnabled(false);
        }
        // Needs iconRecycler, which is found above, because it sets the grid layout manager and
        // adapter on it.
        setupAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        // Restores the saved draft and moves the cursor to its end, so typing continues after the
        // old text.
        String savedAskDesc = UserPreferenceUtil.getInstance().getString(getContext(), SP_ASK_DESC);
        if (!TextUtils.isEmpty(savedAskDesc)) {
            questionEdit.setText(savedAskDesc);
            questionEdit.setSelection(questionEdit.length());
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // 添加图片
        addImageView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                requestCameraPermission();
            }
        });
        ivTagOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog stays up until the tag response arrives; showTagPopup or the
                // failure branch of onRequestSuccess hides it. Each tap on this icon makes a new
                // request.
                showTranLoadingDialog();
                requestTags();
            }
        });
        ivTagTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 邀请专家
                InviteExpertListActivity.start(AskDescActivity.this);
            }
        });
        // 下一步，发布问题
        nextView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submit();
            }
        });
        // Reopens the popup from the cached questionList without a new request; showTagPopup hides
        // the just-shown dialog at once.
        tagOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择标签
                showTranLoadingDialog();
                showTagPopup();
            }
        });
        selectAnotherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新选择专家
                InviteExpertListActivity.start(AskDescActivity.this);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 记住描述内容
                UserPreferenceUtil.getInstance().putString(getContext(), SP_ASK_DESC, questionEdit.getText().toString().trim());
                finish();
            }
        });
        // The tip chain runs 500 ms after listeners are registered and only while the preference
        // is still true, so it stops after the second tip has once been dismissed.
        if (PreferenceUtil.getInstance().getBoolean(getContext(), EXTRA_IS_SHOW_POP, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAddTagTip();
                }
            }, 500);
        }
    }

    private ReferExpertBean referExpert;

    /**
     * Builds a fresh popup with a vertical list of category groups each time it is called; nothing
     * is shown if no tag data has been loaded.
     */
    private void showTagPopup() {
        hideTranLoadingDialog();
        if (questionList != null && questionList.data != null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.pop_ask_tag, null, false);
            TextView confirm = (TextView) popView.findViewById(R.id.tv_confirm);
            RecyclerView listView = (RecyclerView) popView.findViewById(R.id.pop_recycler);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(manager);

            // 适配器
            final MultiTypeAdapter cateAdapter = new MultiTypeAdapter();
            QuestionCateViewBinder itemViewBinder = new QuestionCateViewBinder();
            itemViewBinder.setListener(new QuestionCateViewBinder.CateTagClickListener() {
                @Override
                public void onTagClick(String id) {
                    // Keeps a single selection across all groups: every child of every group is
                    // visited, the one whose id matches is marked and stored, and all others are
                    // cleared. For example, with groups A{1,2} and B{3}, tapping id 3 marks 3,
                    // clears 1 and 2, and sets cateId to 3.
                    for (int i = 0; i < questionList.data.list.size(); i++) {
                        QuestionCateItem cateItem = questionList.data.list.get(i);
                        for (int j = 0; j < cateItem.child.size(); j++) {
                            if (id.equals(cateItem.child.get(j).id)) {
                                cateItem.child.get(j).isSelect = true;
                                cateId = cateItem.child.get(j).id;
                                cateTitle = cateItem.child.get(j).title;
                            } else {
                                cateItem.child.get(j).isSelect = false;
                            }
                        }
                    }
                    cateAdapter.notifyDataSetChanged();
                }
            });
            // 点击确定
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cateId survives between popups, so reopening and confirming without a new
                    // tap keeps the earlier tag. Confirming swaps the add-tag icon for the row
                    // showing cateTitle.
                    if (TextUtils.isEmpty(cateId)) {
                        Toast.makeText(getContext(), "您还未选择标签哦", Toast.LENGTH_SHORT).show();
                    } else {
                        ivTagOne.setVisibility(View.GONE);
                        tagOneLayout.setVisibility(View.VISIBLE);
                        tagOneText.setText(cateTitle);
                        popupWindow.dismiss();
                    }
                }
            });

            cateAdapter.register(QuestionCateItem.class, itemViewBinder);
            cateItems = new Items();
            cateAdapter.setItems(cateItems);
            listView.setAdapter(cateAdapter);

            // The list holds the groups themselves; QuestionCateViewBinder renders each group's
            // children and reports their taps.
            cateItems.addAll(questionList.data.list);
            cateAdapter.notifyDataSetChanged();

            // Full width and focusable, shown from the decor view's top-left with clipping off so
            // it is not held inside the window bounds; the later 0xb0000000 drawable gives a
            // dimmed backdrop.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setClippingEnabled(false);
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setAnimationStyle(R.style.pop_anim_style);
            popupWindow.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 显示专家头像
     */
    private void showExpertInfo() {
        // Needs expert to be non-null: loads the avatar, shows the name and tag, and hides the
        // invite icon.
        ivTagTwo.setVisibility(View.GONE);
        expertLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(getContext(), expert.avatar, expertAvatar);
        expertName.setText("您邀请了" + expert.username);
        expertTag.setText(expert.user_tag);
    }

    // 点击发布
    private void submit() {
        // Checks run in this order: title (trimmed), then tag, then images. For example, with a
        // title, a tag and three images, the images are uploaded first and submitAsk gets their
        // ids; with no images, submitAsk gets null and no image_id is sent.
        if (TextUtils.isEmpty(askTitleEdit.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "提问标题不能为空哦");
        } else if (TextUtils.isEmpty(cateId)) {
            ToastUtil.showToast(getContext(), "至少选择一个标签哦");
        } else if (selectedImages.size() > 0) {
            uploadImagesThenSubmit();
        } else {
            submitAsk(null);
        }

    }

    /**
     * 上传所有图片
     */
    private void uploadImagesThenSubmit() {
        // Sends the local paths in selection order, so the returned ids follow that order too.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            paths.add(selectedImages.get(i).path);
        }
        showTranLoadingDialog();
        // onSuccess does not hide the dialogs; onRequestSuccess does that once the question post
        // answers. On failure both dialogs are hidden and no question is posted.
        ImageUploader.getInstance().uploadImageList(this, "ask", paths, new ImageUploader.UploadCallback() {

            @Override
            public void onStart() {
                showProgressDialog("图片上传中...");
            }

            @Override
            public void onProgress(String p) {
                setProgressContent("图片上传第" + p + "张");
            }

            @Override
            public void onSuccess(List<String> view_ids) {
                submitAsk(view_ids);
            }

            @Override
            public void onFailure() {
                hideTranLoadingDialog();
                hideProgressDialog();
                library.util.ToastUtil.showToast(PelteBexApplication.getInstance(), "图片上传失败，请重试");
            }
        });

    }

    /**
     * 提交提问
     */
    private void submitAsk(List<String> view_ids) {
        // Title and content are sent as typed; only submit's check trims the title.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("title", askTitleEdit.getText().toString())
                .add("content", questionEdit.getText().toString())
                .add("cate_id", cateId)
                .add("expert_id", expert == null ? "" : expert.id)
                .build();

        // Joins the ids into a bracketed comma-separated string, e.g. ids a, b, c give "[a,b,c]",
        // with the bracket closed after the last element.
        if (view_ids != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < view_ids.size(); i++) {
                sb.append(view_ids.get(i));
                if (i == view_ids.size() - 1) {
                    sb.append("]");
                } else {
                    sb.append(",");
                }
            }
            entity.add("image_id", sb.toString());
        }

        // The response comes back to onRequestSuccess or onRequestFailed of this activity with
        // action UPLOAD_ASK_DATA.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002, UPLOAD_ASK_DATA, entity, ApiConstants.QUESTION_URL, AskResultBean.class, this);
    }

    /**
     * 设置面板
     */
    private void setupAdapter() {
        // Three-column grid holding two kinds of rows; both binders report their clicks back to
        // this activity through onAddClick, onDeleteClick and onPhotoClick.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        iconRecycler.setLayoutManager(manager);
        adapter = new MultiTypeAdapter();
        items = new Items();
        photoAdapter = new PhotoAdapter();
        photoAdapter.setListener(this);
        addImageAdapter = new AddImageAdapter();
        addImageAdapter.setListener(this);
        adapter.register(ChoosePhotoBean.class, photoAdapter);
        adapter.register(AddMoreImageBean.class, addImageAdapter);
        adapter.setItems(items);
        iconRecycler.setAdapter(adapter);
    }

    // 选择本地或拍照
    private void requestCameraPermission() {
        // Ignores a tap that comes within 1000 of the previous one, as judged by ClickFilter.
        if (ClickFilter.isFastClickWithin(1000)) {
            return;
        }
        // Asks for the camera and storage groups together. When granted, opens the multi-picker
        // with the current selection, the nine-image limit and request code 4098. When denied, the
        // settings dialog appears only if the denial is permanent.
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionResumeDialog())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        com.common.log.Logger.e("permission", "camera:授权拍照权限");
                        ImagePickerHelper.pickMultiple(AskDescActivity.this, selectedImages, MAX_IMAGE_COUNT, 4098);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(AskDescActivity.this, data)) {
                            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                            //询问是否开启权限
                            PermissionDialogs.showPermissionDeniedDialog(AskDescActivity.this, data);
                        }
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4098:
                // items is cleared before the selection is replaced, because refreshImageList only
                // appends and would otherwise repeat rows.
                if (resultCode == 1004) {
                    items.clear();
                    selectedImages.clear();
                    selectedImages.addAll(ImagePickerHelper.getResultImages(data));
                    refreshImageList();
                }
                break;
            case 1003:
                // The result for request code 1003 with result code 1005 replaces the selection
                // with the preview's list, rebuilt the same way as the picker result.
                if (resultCode == 1005) {
                    items.clear();
                    selectedImages.clear();
                    selectedImages.addAll(ImagePickerHelper.getPreviewImages(data));
                    refreshImageList();
                }
                break;
            // Results for request code 1 are read for a SELECTED_EXPERT extra; a non-null expert
            // replaces the current one and the card is redrawn.
            case 1: // 选择专家返回
                if (data != null) {
                    ReferExpertBean selectedExpert = (ReferExpertBean) data.getSerializableExtra("SELECTED_EXPERT");
                    if (selectedExpert != null) {
                        expert = selectedExpert;
                        showExpertInfo();
                    }
                }

                break;
        }
    }

    /**
     * Rebuilds the grid from selectedImages and expects items to be empty on entry. For example, 0
     * images show the large add button and hide the grid; 4 images give 4 photo rows plus the add
     * tile; 9 give 9 photo rows and no tile.
     */
    private void refreshImageList() {
        int count = selectedImages.size();
        if (count == 0) {// 没选图片
            addImageView.setVisibility(View.VISIBLE);
            iconRecycler.setVisibility(View.GONE);
        } else if (count == MAX_IMAGE_COUNT) {// 选上限图
            addImageView.setVisibility(View.GONE);
            iconRecycler.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                String path = selectedImages.get(i).path;
                ChoosePhotoBean bean = new ChoosePhotoBean();
                bean.imgUrl = path;
                bean.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(bean);
            }
            showAddMore = false;
        } else {// 少于上限的图
            addImageView.setVisibility(View.GONE);
            iconRecycler.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                String path = selectedImages.get(i).path;
                ChoosePhotoBean bean = new ChoosePhotoBean();
                bean.imgUrl = path;
                bean.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(bean);
            }
            items.add(new AddMoreImageBean());
            showAddMore = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClick() {
        // 选择照片
        ImagePickerHelper.pickMultiple(AskDescActivity.this, selectedImages, MAX_IMAGE_COUNT, 4098);
    }

    @Override
    public void onDeleteClick(int position) {
        // Works because photo rows come before the add tile, so the same position removes the
        // image and its row. If the list was full there was no tile, so one is appended once the
        // count drops below the limit. For example, deleting index 0 of 9 leaves 8 photos plus the
        // tile, and the new first image is flagged isSetFirst in both lists.
        selectedImages.remove(position);
        items.remove(position);

        if (!showAddMore) {
            items.add(new AddMoreImageBean());
            showAddMore = true;
        }
        if (selectedImages.size() > 0) {
            ((ChoosePhotoBean) items.get(0)).isSetFirst = true;
            selectedImages.get(0).isSetFirst = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击照片
     */
    @Override
    public void onPhotoClick(int position) {
        // Opens the preview on the tapped image, using the same list that backs the grid.
        ImagePickerHelper.preview(AskDescActivity.this, selectedImages, position);
    }

    /**
     * 请求全部标签
     */
    private void requestTags() {
        // The tag request sends no parameters; its answer arrives in onRequestSuccess as
        // REQUEST_TAG_DATA.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5002, REQUEST_TAG_DATA, entity, ApiConstants.QUESTION_CATE_URL, QuestionListBean.class, this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves the trimmed description the same way the back arrow does,
        // then keeps the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 记住描述内容
            UserPreferenceUtil.getInstance().putString(getContext(), SP_ASK_DESC, questionEdit.getText().toString().trim());
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestFailed(String action, int requestCode, String result, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(action, requestCode, result, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String action, int requestCode, String result, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(action, requestCode, result, baseHaloBean);
        if (REQUEST_TAG_DATA.equals(action)) {
            // A response counts as success only when iRet is "1"; otherwise the loading dialog is
            // hidden and the server's info text is shown.
            if ("1".equals(baseHaloBean.iRet)) {
                questionList = (QuestionListBean) baseHaloBean;
                showTagPopup();
            } else {
                hideTranLoadingDialog();
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        } else if (UPLOAD_ASK_DATA.equals(action)) {
            // Hides both the loading and the upload progress dialogs, which may still be showing
            // from the image upload.
            hideTranLoadingDialog();
            hideProgressDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
                // On success the page closes, AskFinishEvent is posted for subscribers, the action
                // is reported, and the stored title and description drafts are emptied so the next
                // question starts blank.
                finish();
                EventBus.getDefault().post(new AskFinishEvent());
                ActionRecordRequest.reportAction("question", baseHaloBean.iRet);
                UserPreferenceUtil.getInstance().putString(getContext(), "SP_ASK_TITLE", "");
                UserPreferenceUtil.getInstance().putString(getContext(), SP_ASK_DESC, "");
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }

    /**
     * 弹出添加话题
     */
    private void showAddTagTip() {
        // First tip, anchored 5 dp below the add-tag icon. Its dismissal opens the invite tip, so
        // the two tips always appear in this order.
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setText("添加标签更容易获得满意回答");
        text.setGravity(Gravity.CENTER);
        text.setPadding(ScreenUtil.dp2px(getContext(), 4f), ScreenUtil.dp2px(getContext(), 6f),
                ScreenUtil.dp2px(getContext(), 4f), ScreenUtil.dp2px(getContext(), 2f));
        text.setBackground(getResources().getDrawable(R.drawable.question_popbg));
        text.setTextSize(ScreenUtil.dp2px(getContext(), 5f));
        PopupWindow tagPopup = new PopupWindow(text, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagPopup.setFocusable(true);
        tagPopup.setOutsideTouchable(true);
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // bubble dismiss it, which moves the chain on to the next tip.
        tagPopup.setBackgroundDrawable(new BitmapDrawable());
        tagPopup.showAsDropDown(ivTagOne, 0, ScreenUtil.dp2px(getContext(), 5f));

        tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showInviteExpertTip();
            }
        });
    }

    /**
     * 邀请专家
     */
    private void showInviteExpertTip() {
        // Second tip, anchored below the invite icon; its dismissal turns the preference off so
        // neither tip is shown again.
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setText("邀请婚礼专家获得权威回答");
        text.setGravity(Gravity.CENTER);
        text.setPadding(ScreenUtil.dp2px(getContext(), 4f), ScreenUtil.dp2px(getContext(), 6f),
                ScreenUtil.dp2px(getContext(), 4f), ScreenUtil.dp2px(getContext(), 2f));
        text.setBackground(getResources().getDrawable(R.drawable.question_popbg));
        text.setTextSize(ScreenUtil.dp2px(getContext(), 5f));
        PopupWindow invitePopup = new PopupWindow(text, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        invitePopup.setFocusable(true);
        invitePopup.setOutsideTouchable(true);
        invitePopup.setBackgroundDrawable(new BitmapDrawable());
        invitePopup.showAsDropDown(ivTagTwo, 0, ScreenUtil.dp2px(getContext(), 5f));
        invitePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PreferenceUtil.getInstance().putBoolean(getContext(), EXTRA_IS_SHOW_POP, false);
            }
        });
    }
}
