/*
 * Collects a question's title, description, optional photos, one category tag and an optional
 * invited expert, then posts it. One of the two static starters opens the screen, and initView
 * decides from the intent extras whether the title is fixed or editable. Picker results arrive in
 * onActivityResult and replace selectedImages, which is mirrored into imageItems for the grid. The
 * tag list is fetched on demand and shown in a popup that sets cateId and cateTitle. submit checks
 * the title and tag, uploads any images to OSS, then submitWithImages posts the question. The
 * description draft is saved to preferences on back and restored in initData.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.content.Context;
import android.content.Intent;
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.experience.bean.QuestionCateItem;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.manager.module.OssImageUploader;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.questionanswer.binder.AddMoreImageViewBinder;
import com.peltebex.weddinglightning.questionanswer.binder.ChoosePhotoViewBinder;
import com.peltebex.weddinglightning.questionanswer.binder.QuestionCateViewBinder;
import com.peltebex.weddinglightning.questionanswer.bean.AddMoreImageBean;
import com.peltebex.weddinglightning.questionanswer.bean.AskFinishEvent;
import com.peltebex.weddinglightning.questionanswer.bean.AskResultBean;
import com.peltebex.weddinglightning.questionanswer.bean.ChoosePhotoBean;
import com.peltebex.weddinglightning.questionanswer.bean.QuestionListBean;
import com.peltebex.weddinglightning.questionanswer.bean.ReferExpertBean;
import com.common.log.Logger;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.common.ImageLoader;
import library.util.ClickFilter;
import library.util.PreferenceUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 问一问最终描述页面
 */
public class AskDescActivity extends HaloBaseHttpAppActivity implements AddMoreImageViewBinder.OnAddImageListener, ChoosePhotoViewBinder.OnChoosePhotoListener {

    /**
     * Request tags route server callbacks: onRequestSuccess compares the tag string to pick the
     * tag-list branch or the submit branch.
     */
    private static final String REQUEST_TAG_KEY = "REQUEST_TAG_DATA";
    private static final String UPLOAD_ASK_KEY = "UPLOAD_ASK_DATA";
    /**
     * Preference key for the description draft: written on back, read in initData, cleared after a
     * successful submit.
     */
    private static final String SP_ASK_DESC_KEY = "SP_ASK_DESC";

    public static final String ASK_TITLE_EXTRA = "ASK_TITLE";
    /**
     * In this class it is used only as a preference key; it defaults to true and is set false once
     * the second first-run tip is dismissed.
     */
    public static final String IS_SHOW_POP_EXTRA = "IS_SHOW_POP";

    /**
     * Read in initView; true means the screen was opened through startWithExpert and
     * EXPERT_BEAN_EXTRA holds the expert.
     */
    public static final String IS_ENTER_EXPERT_REFER_EXTRA = "IS_ENTER_EXPERT_REFER";
    public static final String EXPERT_BEAN_EXTRA = "EXPERT_BEAN";


    /**
     * 最多可以选择的图片数量
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private EditText questionEdit;

    private ImageView addImageIcon;

    private RecyclerView imageRecycler;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Photo entries sit at the same indexes as selectedImages, optionally followed by one trailing
     * AddMoreImageBean; onImageRemoved depends on that alignment.
     */
    private Items imageItems;

    //标签
    private ImageView tagOneIcon;
    private TextView tagOneText;
    private ImageView tagTwoIcon;
    private TextView nextText;

    private ImageView backIcon;
    private LinearLayout tagOneLayout;

    //专家推荐
    private boolean isEnterExpertRefer = false;
    private RelativeLayout expertLayout;
    private CircleImageView expertAvatar;
    private TextView expertName;
    private TextView tagText;
    private ImageView selectAnotherIcon;

    private ChoosePhotoViewBinder choosePhotoBinder;
    private AddMoreImageViewBinder addMoreBinder;

    /**
     * 记录用户选中的图片
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * True while imageItems ends with the add-more tile; false when the grid holds MAX_IMAGE_COUNT
     * photos and no tile.
     */
    private boolean hasAddMore = false;

    private QuestionListBean questionListData;//问题标签数据
    private PopupWindow tagPopup;
    private Items tagItems;

    //提问标题
    private EditText titleEdit;
    private String askTitle;
    private String cateTitle;
    /**
     * Stays empty until the user picks a child tag; submit refuses to send while it is empty.
     */
    private String cateId;//用户点击选中服务标签的id；
    private ReferExpertBean referExpert;
    /**
     * Null means no expert was chosen, in which case submitWithImages sends an empty expert_id.
     */
    private ReferExpertBean selectedExpert;

    /**
     * Entry path from the question list: the title comes from askTitleData and cannot be edited.
     */
    public static void start(Context activity, String askTitleData) {
        Intent intent = new Intent(activity, AskDescActivity.class);
        intent.putExtra(ASK_TITLE_EXTRA, askTitleData);
        activity.startActivity(intent);
    }

    /**
     * Entry path from an expert recommendation; the bean is read back with getSerializableExtra,
     * so it travels as a Serializable extra.
     */
    public static void startWithExpert(Context activity, ReferExpertBean referExpert) {
        Intent intent = new Intent(activity, AskDescActivity.class);
        intent.putExtra(EXPERT_BEAN_EXTRA, referExpert);
        intent.putExtra(IS_ENTER_EXPERT_REFER_EXTRA, true);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        addImageIcon = (ImageView) findViewById(R.id.iv_add_image);
        tagOneIcon = (ImageView) findViewById(R.id.iv_tag_one);
        tagTwoIcon = (ImageView) findViewById(R.id.iv_tag_two);
        nextText = (TextView) findViewById(R.id.tv_next);
        questionEdit = (EditText) findViewById(R.id.et_question);
        titleEdit = (EditText) findViewById(R.id.tv_ask_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        tagOneLayout = (LinearLayout) findViewById(R.id.ll_tag_one);
        tagOneText = (TextView) findViewById(R.id.tv_tag_one);
        imageRecycler = (RecyclerView) findViewById(R.id.icon_recycler);
        expertLayout = (RelativeLayout) findViewById(R.id.rl_expert);
        expertAvatar = (CircleImageView) findViewById(R.id.iv_icon);
        expertName = (TextView) findViewById(R.id.tv_name);
        tagText = (TextView) findViewById(R.id.tv_tag);
        selectAnotherIcon = (ImageView) findViewById(R.id.iv_select_another);

        //第一次进来之前应该隐藏
        tagOneLayout.setVisibility(View.GONE);
        expertLayout.setVisibility(View.GONE);
        //判断是从发布问题列表过来还是推荐专家过来的
        isEnterExpertRefer = getIntent().getBooleanExtra(IS_ENTER_EXPERT_REFER_EXTRA, false);
        if (isEnterExpertRefer) {
            Serializable ser = getIntent().getSerializableExtra(EXPERT_BEAN_EXTRA);
            selectedExpert = (ReferExpertBean) ser;
            titleEdit.setEnabled(true);//在专家过来的情况下能够编辑标题
            // If the extra is missing, the expert card stays hidden and the invite icon remains
            // visible.
            if (selectedExpert != null) {
                showExpertInfo();
            }
        } else {
            // A missing extra leaves the locked title empty, which submit then rejects.
            askTitle = getIntent().getStringExtra(ASK_TITLE_EXTRA);
            titleEdit.setText(askTitle);
            titleEdit.setEnabled(false);//在问题列表的情况下，不能编辑标题

        }
        // Runs before any picker result can arrive, because refreshImageList and onImageRemoved
        // use imageItems and multiTypeAdapter.
        setupImageList();
    }

    /**
     * 设置图片列表
     */
    private void setupImageList() {

        // Three columns, so a full set of 9 photos fills three rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        imageRecycler.setLayoutManager(layoutManager);
        multiTypeAdapter = new MultiTypeAdapter();
        imageItems = new Items();
        choosePhotoBinder = new ChoosePhotoViewBinder();
        choosePhotoBinder.setListener(this);
        addMoreBinder = new AddMoreImageViewBinder();
        addMoreBinder.setListener(this);
        multiTypeAdapter.register(ChoosePhotoBean.class, choosePhotoBinder);
        multiTypeAdapter.register(AddMoreImageBean.class, addMoreBinder);
        // The adapter shares this Items instance, so later clear/add calls change its data
        // directly and only need notifyDataSetChanged.
        multiTypeAdapter.setItems(imageItems);
        imageRecycler.setAdapter(multiTypeAdapter);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        addImageIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickImages();
            }
        });

        tagOneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog shown here is hidden in showTagPopup on success, or in the
                // error branch of onRequestSuccess.
                showTranLoadingDialog();
                requestTags();
            }
        });
        tagTwoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看所专家列表
                InviteExpertListActivity.start(AskDescActivity.this);
            }
        });
        nextText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
        // Reopens the popup from the cached questionListData without a new request; showTagPopup
        // hides the dialog right away.
        tagOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTranLoadingDialog();
                showTagPopup();
            }
        });

        selectAnotherIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteExpertListActivity.start(AskDescActivity.this);

            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存用户编辑记录
                PreferenceUtil.getInstance().putString(getContext(), SP_ASK_DESC_KEY, questionEdit.getText().toString().trim());
                finish();
            }
        });
        // The first-run tips form a chain: the tag tip, then the invite tip when that is
        // dismissed, and the flag is cleared when the invite tip is dismissed.
        if (PreferenceUtil.getInstance().getBoolean(getContext(), IS_SHOW_POP_EXTRA, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTagTip();
                }
            }, 500);
        }
    }

    /**
     * 显示添加标签提示信息
     */
    private void showTagTip() {
        TextView contentView = new TextView(this);
        contentView.setTextColor(0xffffffff);
        contentView.setText("添加标签更容易获得满意回答");
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(DensityUtil.dipToPx(getContext(), 4), DensityUtil.dipToPx(getContext(), 6), DensityUtil.dipToPx(getContext(), 4), DensityUtil.dipToPx(getContext(), 2));
        contentView.setBackground(getResources().getDrawable(R.drawable.question_popbg));
        contentView.setTextSize(DensityUtil.dipToPx(getContext(), 5));
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable is set on the popup so that setOutsideTouchable lets a tap outside
        // dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(tagOneIcon, 0, DensityUtil.dipToPx(getContext(), 5));
        // Dismissing this tip starts the next one, so the two tips appear one after another rather
        // than together.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showInviteTip();
            }
        });
    }

    /**
     * 展示邀请专家提示信息
     */
    private void showInviteTip() {
        TextView contentView = new TextView(this);
        contentView.setTextColor(0xffffffff);
        contentView.setText("邀请婚礼专家获得权威回答");
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(DensityUtil.dipToPx(getContext(), 4), DensityUtil.dipToPx(getContext(), 6), DensityUtil.dipToPx(getContext(), 4), DensityUtil.dipToPx(getContext(), 2));
        contentView.setBackground(getResources().getDrawable(R.drawable.question_popbg));
        contentView.setTextSize(DensityUtil.dipToPx(getContext(), 5));
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(tagTwoIcon, 0, DensityUtil.dipToPx(getContext(), 5));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //展示过之后，设置不在展示
                PreferenceUtil.getInstance().putBoolean(getContext(), IS_SHOW_POP_EXTRA, false);
            }
        });
    }

    /**
     * 图片选择
     */
    private void pickImages() {
        //获取拍照权限
        if (!ClickFilter.isFastClickWithin(1000)) {
            // The request runs only when the previous tap was more than 1000 ms ago; camera and
            // storage are requested together.
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    .rationale(new PermissionResumeDialog())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Logger.e("permission", "camera:授权拍照权限");
                            // The current selection is passed in so the picker opens with it
                            // already chosen; request code 4098 is matched in onActivityResult.
                            ImagePickerHelper.pickMultiple(AskDescActivity.this, selectedImages, MAX_IMAGE_COUNT, 4098);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> data) {
                            Logger.e("permission", "camera:拒绝拍照权限");
                            // Only permanently denied permissions go to PermissionDialogs;
                            // an ordinary denial just logs.
                            if (AndPermission.hasAlwaysDeniedPermission(AskDescActivity.this, data)) {
                                //权限被拒绝并且不再询问
                                PermissionDialogs.showPermissionDeniedDialog(AskDescActivity.this, data);
                            }
                        }
                    })
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries an expert under SELECTED_EXPERT; a missing extra leaves the
        // current expert unchanged.
        if (requestCode == 1) {
            if (data != null) {
                Serializable ser = data.getSerializableExtra("SELECTED_EXPERT");
                if (ser != null) {
                    selectedExpert = (ReferExpertBean) ser;
                    showExpertInfo();
                }
            }
        }
        // Both handled cases replace the whole selection and rebuild the grid: 1003 with result
        // 1005 takes the preview list, and 4098 with result 1004 takes the picker list.
        switch (requestCode) {
            case 1003:
                if (resultCode == 1005) {
                    // imageItems must be emptied first because refreshImageList only appends.
                    imageItems.clear();
                    selectedImages.clear();
                    selectedImages.addAll(ImagePickerHelper.getPreviewImages(data));
                    refreshImageList();
                }
                break;
            case 4098:
                if (resultCode == 1004) {
                    imageItems.clear();
                    selectedImages.clear();
                    selectedImages.addAll(ImagePickerHelper.getResultImages(data));
                    refreshImageList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds grid items from selectedImages. For example, 0 images hide the grid and show the
     * large add icon; 4 give 4 photo cells plus an add-more tile; 9 give 9 photo cells and no
     * tile.
     */
    private void refreshImageList() {
        int pickedImageCount = selectedImages.size();
        if (pickedImageCount == 0) {
            addImageIcon.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.GONE);
        } else if (pickedImageCount == MAX_IMAGE_COUNT) {
            addImageIcon.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
            for (int i = 0; i < pickedImageCount; i++) {
                String path = selectedImages.get(i).path;
                ChoosePhotoBean photo = new ChoosePhotoBean();
                photo.imgUrl = path;
                photo.isSetFirst = selectedImages.get(i).isSetFirst;
                imageItems.add(photo);
            }
            hasAddMore = false;
        } else {
            addImageIcon.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
            for (int i = 0; i < pickedImageCount; i++) {
                String path = selectedImages.get(i).path;
                ChoosePhotoBean photo = new ChoosePhotoBean();
                photo.imgUrl = path;
                photo.isSetFirst = selectedImages.get(i).isSetFirst;
                imageItems.add(photo);
            }
            AddMoreImageBean addMore = new AddMoreImageBean();
            imageItems.add(addMore);
            hasAddMore = true;
        }
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageRemoved(int position) {
        // position must point to a photo, at the same index in both lists; this holds because
        // photos come before the tile.
        selectedImages.remove(position);
        imageItems.remove(position);
        // A full grid has no tile, so removing one photo frees a slot and the tile is appended.
        // For example, 9 photos become 8 photos plus the tile.
        if (!hasAddMore) {
            AddMoreImageBean addMore = new AddMoreImageBean();
            imageItems.add(addMore);
            hasAddMore = true;
        }
        // The first remaining photo is marked isSetFirst in both lists. When the last photo is
        // removed, the grid keeps only the tile and the large add icon stays hidden.
        if (selectedImages.size() > 0) {
            ((ChoosePhotoBean) imageItems.get(0)).isSetFirst = true;
            selectedImages.get(0).isSetFirst = true;
        }
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImagePreview(int position) {
        ImagePickerHelper.preview(this, selectedImages, position);
    }

    @Override
    public void onAddImage() {
        // Opens the picker with the same limit and request code as pickImages, but without asking
        // for permissions again.
        ImagePickerHelper.pickMultiple(AskDescActivity.this, selectedImages, MAX_IMAGE_COUNT, 4098);
    }

    /**
     * 请求服务标签列表
     */
    private void requestTags() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .build();
        // The result comes back to onRequestSuccess under REQUEST_TAG_KEY.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5002, REQUEST_TAG_KEY, requestParams, ApiConstants.QUESTION_TAG_LIST, QuestionListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String s, int request, String url, BaseHaloBean data) {
        super.onRequestSuccess(s, request, url, data);
        if (REQUEST_TAG_KEY.equals(s)) {
            // Any iRet other than "1" counts as an error: the dialog is hidden and the server's
            // info text is shown.
            if ("1".equals(data.iRet)) {
                questionListData = (QuestionListBean) data;
                showTagPopup();
            } else {
                hideTranLoadingDialog();
                ToastUtil.show(getContext(), data.info);
            }
        } else if (UPLOAD_ASK_KEY.equals(s)) {
            if ("1".equals(data.iRet)) {
                ToastUtil.show(getContext(), data.info);
                // The screen finishes and AskFinishEvent is posted so EventBus subscribers can
                // react to the new question.
                finish();
                EventBus.getDefault().post(new AskFinishEvent());
                ActionRecordRequest.reportAction("question", data.iRet);
                //提问成功后把持久化的标题及描述清除
                PreferenceUtil.getInstance().putString(getContext(), "SP_ASK_TITLE", "");
                PreferenceUtil.getInstance().putString(getContext(), SP_ASK_DESC_KEY, "");

            } else {
                ToastUtil.show(getContext(), data.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String s, int request, String url, BaseHaloBean data) {
        super.onRequestFailed(s, request, url, data);
    }

    /**
     * 展示标签popup
     */
    private void showTagPopup() {
        // The dialog is hidden before the null check, so both the request path and the cached path
        // end with it hidden even when there is no data to show.
        hideTranLoadingDialog();
        if ((questionListData != null) && (questionListData.data != null)) {
            // A new popup is built on each call, but selection lives in the shared beans' isSelect
            // flags, so reopening shows the earlier choice.
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ask_tag, null, false);
            TextView sureText = (TextView) contentView.findViewById(R.id.tv_confirm);
            RecyclerView tagRecycler = (RecyclerView) contentView.findViewById(R.id.pop_recycler);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            tagRecycler.setLayoutManager(linearLayoutManager);
            final MultiTypeAdapter adapter = new MultiTypeAdapter();
            QuestionCateViewBinder cateBinder = new QuestionCateViewBinder();
            cateBinder.setListener(new QuestionCateViewBinder.OnCateSelectListener() {
                @Override
                public void onCateSelect(String id) {
                    // Single selection across all categories: every child of every category is
                    // scanned, only the matching id is marked, and its id and title are saved.
                    // Picking a child in category B therefore clears one chosen earlier in
                    // category A.
                    for (int i = 0; i < questionListData.data.list.size(); i++) {
                        QuestionCateItem questionCateItem = questionListData.data.list.get(i);
                        for (int j = 0; j < questionCateItem.child.size(); j++) {
                            if (id.equals(questionCateItem.child.get(j).id)) {
                                questionCateItem.child.get(j).isSelect = true;
                                cateId = questionCateItem.child.get(j).id;
                                cateTitle = questionCateItem.child.get(j).title;
                            } else {
                                questionCateItem.child.get(j).isSelect = false;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 改变页面tag展示;
                    if (TextUtils.isEmpty(cateId)) {
                        Toast.makeText(getContext(), "您还未选择标签哦", Toast.LENGTH_SHORT).show();
                    } else {
                        tagOneIcon.setVisibility(View.GONE);
                        tagOneLayout.setVisibility(View.VISIBLE);
                        tagOneText.setText(cateTitle);
                        tagPopup.dismiss();
                    }
                }
            });
            adapter.register(QuestionCateItem.class, cateBinder);
            tagItems = new Items();
            adapter.setItems(tagItems);
            tagRecycler.setAdapter(adapter);
            tagItems.addAll(questionListData.data.list);
            adapter.notifyDataSetChanged();
            // Full width, focusable and placed at the top-left of the decor view; the 0xb0000000
            // background set next replaces the transparent one and dims the screen behind.
            tagPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            tagPopup.setBackgroundDrawable(new ColorDrawable(0));
            tagPopup.setClippingEnabled(false);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            tagPopup.setBackgroundDrawable(dw);
            tagPopup.setAnimationStyle(R.style.pop_anim_style);
            tagPopup.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
        }

    }

    /**
     * 展示选中的专家信息
     */
    private void showExpertInfo() {
        tagTwoIcon.setVisibility(View.GONE);
        expertLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(getContext(), selectedExpert.avatar, expertAvatar);
        expertName.setText("您邀请了" + selectedExpert.username);
        tagText.setText(selectedExpert.user_tag);
    }

    /**
     * Checks run in order, trimmed title first and then cateId; the description may be empty. With
     * images, submission waits for the upload.
     */
    private void submit() {
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.show(getContext(), "提问标题不能为空哦");
        } else if (TextUtils.isEmpty(cateId)) {
            ToastUtil.show(getContext(), "至少选择一个标签哦");
        } else {
            //上传图片
            if (selectedImages.size() > 0) {
                uploadImages();
            } else {
                submitWithImages(null);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Local file paths in selection order, which is the order used for upload.
        ArrayList<String> oss = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            oss.add(selectedImages.get(i).path);
        }
        showTranLoadingDialog();
        // Uploads under this activity's HTTP tag with the "question" label; on success the
        // returned image list goes straight to submitWithImages.
        new OssImageUploader(this, getHttpTag(), oss, "question").setUploadListener(new OssImageUploader.UploadListener() {
            @Override
            public void onUploadSuccess(List<String> images, String traceId) {
                submitWithImages(images);
            }

            @Override
            public void onUploadFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String traceId) {
                // On failure the dialog is hidden and nothing is submitted, so the user can tap
                // next again to retry.
                hideTranLoadingDialog();
                ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请重试");
            }
        }).upload();
    }

    /**
     * 带图片的提交
     */
    private void submitWithImages(List<String> images) {
        // The title is sent untrimmed, although submit checked the trimmed text.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("title", titleEdit.getText().toString())
                .add("content", questionEdit.getText().toString())
                .add("cate_id", cateId)
                .add("expert_id", selectedExpert == null ? "" : selectedExpert.id)
                .build();
        // image_id is added only on the upload path, as a bracketed comma list: for uploads "a"
        // and "b" the loop builds "[a,b]".
        if (images != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < images.size(); i++) {
                sb.append(images.get(i));
                if (i == images.size() - 1) {
                    sb.append("]");
                } else {
                    sb.append(",");
                }
            }
            requestParams.add("image_id", sb.toString());
        }
        // The reply comes back to onRequestSuccess under UPLOAD_ASK_KEY.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002, UPLOAD_ASK_KEY, requestParams, ApiConstants.ASK_QUESTION, AskResultBean.class, this);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask_desc);
    }

    /**
     * Restores the saved description draft and moves the cursor to its end; the title is not
     * restored here.
     */
    @Override
    public void initData() {
        super.initData();
        String askDescContent = PreferenceUtil.getInstance().getString(getContext(), SP_ASK_DESC_KEY);
        if (!TextUtils.isEmpty(askDescContent)) {
            questionEdit.setText(askDescContent);
            questionEdit.setSelection(questionEdit.length());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the trimmed draft, just like the back icon; both branches then fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 保存用户编辑记录
            PreferenceUtil.getInstance().putString(getContext(), SP_ASK_DESC_KEY, questionEdit.getText().toString().trim());
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
