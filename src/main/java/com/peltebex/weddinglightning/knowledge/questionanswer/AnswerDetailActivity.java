/*
 * Shows one answer, fetched by the id in the launch intent, as a list of the answer body, its
 * images and its creation time, with bottom actions. requestNetData sends the detail request, and
 * onRequestSuccess routes each reply by tag. The detail reply is passed to bindAnswerDetail, which
 * fills the list and sets the collect icon. It also shows either the answer-this-question action
 * or the accept action, depending on whether the question is the user's own. Accept, collect and
 * cancel-collect replies come back through the same method and update the state or close the
 * screen. Pull refresh and load more are turned off.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.RecordRequester;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AnswerAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AnswerBottomTimeAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.ImageAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerAcceptBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerBottomTime;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerDetailBean;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;

import java.util.ArrayList;

import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class AnswerDetailActivity extends HaloBaseRecyclerActivity {

    private static final String EXTRA_ANSWER_ID = "ANSWER_ID";
    private static final String REQUEST_ANSWER_DETAIL_TAG = "REQUEST_ANSWER_DETAIL";
    /**
     * Each request has its own tag so onRequestSuccess can tell the replies apart.
     */
    private static final String REQUEST_ACCEPT_TAG = "REQUEST_UPLOAD_ACCEPT";
    private static final String REQUEST_COLLECTION_TAG = "REQUEST_COLLECTION";
    private static final String REQUEST_CANCEL_COLLECT_TAG = "REQUEST_CANCEL_COLLECT";

    private ImageView backButton, shareButton, collectIcon;
    private TextView acceptText;
    private LinearLayout collectLayout, answerLayout, acceptLayout;

    private String answerId;
    private AnswerDetailBean answerDetail;

    //是否已经收藏
    private boolean isCollected;
    /**
     * Image urls in display order; the image click handler uses them to open the viewer at the
     * tapped picture.
     */
    private ArrayList<String> imageUrls;

    public static void start(Context cxt, String answerId) {
        Intent intent = new Intent(cxt, AnswerDetailActivity.class);
        intent.putExtra(EXTRA_ANSWER_ID, answerId);
        cxt.startActivity(intent);
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            // The slide animation is applied only when the caller is an Activity.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_detail);
    }

    @Override
    public void initData() {
        super.initData();
        // The whole answer arrives in one request, so refreshData and onLoadMore are left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initView() {
        super.initView();
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        answerLayout = (LinearLayout) findViewById(R.id.ll_answer);
        acceptLayout = (LinearLayout) findViewById(R.id.ll_accept);
        acceptText = (TextView) findViewById(R.id.tv_accept);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        answerId = getIntent().getStringExtra(EXTRA_ANSWER_ID);

        // finish() only schedules closing, so the rest of setup still runs.
        if (answerId == null || TextUtils.isEmpty(answerId)) {
            finish();
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until bindAnswerDetail switches to the content view.
        showLoadingView();
        requestAnswerDetail();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        AnswerAdapter answerAdapter = new AnswerAdapter();
        // Three row types are registered: the answer body, each image and the bottom time row.
        adapter.register(AnswerDetailBean.AnswerDetailData.class, answerAdapter);
        ImageAdapter imageAdapter = new ImageAdapter();
        imageAdapter.setListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onImageClick(String url) {
                if (imageUrls != null) {
                    // Opens the viewer on the whole image list, starting at the index of the
                    // tapped url.
                    PhotoViewActivity.start(getContext(), imageUrls, imageUrls.indexOf(url));
                }
            }
        });
        adapter.register(AnswerDetailBean.AnswerImage.class, imageAdapter);
        adapter.register(AnswerBottomTime.class, new AnswerBottomTimeAdapter());
        answerAdapter.setListener(new AnswerAdapter.AnswerClickListener() {
            @Override
            public void onViewAllClick() {
                // The view-all action simply closes this screen.
                finish();
            }
        });
    }

    @Override
    public void onLoadMore() {

    }

    private void requestAnswerDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", answerId)
                .build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(
                        2001,
                        4002,
                        3002,
                        5002,
                        REQUEST_ANSWER_DETAIL_TAG,
                        entity,
                        ApiConstants.QUESTION_REPLY_URL,
                        AnswerDetailBean.class,
                        this);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerDetail == null || answerDetail.data == null) {
                    return;
                }
                // Opens the answer editor for this answer's question, which also restores any
                // saved draft for it.
                AnswerDescActivity.start(getContext(), answerDetail.data.question_id, answerDetail.data.question.title);
            }
        });
        acceptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept is requested only when the answer is not yet adopted; tapping an adopted
                // answer does nothing.
                if (answerDetail.data.is_adoption == 1) {
                    //已经采纳了
                } else {
                    requestAcceptAnswer();
                }
            }
        });
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerDetail == null || answerDetail.data == null) {
                    return;
                }
                // isCollected picks cancel or collect; the reply tag tells onRequestSuccess which
                // state to set.
                RecordRequester recordRequester = new RecordRequester(AnswerDetailActivity.this, AnswerDetailActivity.this);
                if (isCollected) {
                    recordRequester.sendRecordUpdate("answer", "favorite", answerDetail.data.id, REQUEST_CANCEL_COLLECT_TAG);
                } else {
                    recordRequester.sendRecordRequest("answer", "favorite", answerDetail.data.id, REQUEST_COLLECTION_TAG);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share opens only when the detail has share data.
                if (answerDetail != null && answerDetail.data != null && answerDetail.data.share != null) {
                    showShareDialog(answerDetail.data.share);
                }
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
        if (REQUEST_ANSWER_DETAIL_TAG.equals(tag)) {
            if ("1".equals(baseBean.iRet)) {
                // The base bean is cast to the class given when the detail request was sent.
                answerDetail = (AnswerDetailBean) baseBean;
                bindAnswerDetail();
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        } else if (REQUEST_ACCEPT_TAG.equals(tag)) {
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.showToast(getContext(), baseBean.info);
                // A successful accept closes the screen.
                finish();
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        } else if (REQUEST_CANCEL_COLLECT_TAG.equals(tag)) {
            // The server message always shows, but the icon changes only when iRet is "1".
            ToastUtil.showToast(getContext(), baseBean.info);
            if ("1".equals(baseBean.iRet)) {
                isCollected = false;
                updateCollectIcon();
            }
        } else if (REQUEST_COLLECTION_TAG.equals(tag)) {
            ToastUtil.showToast(getContext(), baseBean.info);
            if ("1".equals(baseBean.iRet)) {
                isCollected = true;
                updateCollectIcon();
            }
        }
    }

    private void requestAcceptAnswer() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("reply_id", answerId)
                .build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(
                        2002,
                        4001,
                        3002,
                        5002,
                        REQUEST_ACCEPT_TAG,
                        entity,
                        ApiConstants.REPLY_ADOPTION_URL,
                        AnswerAcceptBean.class,
                        this);
    }

    private void bindAnswerDetail() {
        showContentView();
        // Rows are added in the order body, images, time, so an answer with two images gives four
        // rows.
        addItem(answerDetail.data);
        if (answerDetail.data.image != null && answerDetail.data.image.size() > 0) {
            addItems(answerDetail.data.image);
            // imageUrls is built only when there are images; otherwise it stays null and image
            // taps do nothing.
            imageUrls = new ArrayList<>();
            for (int i = 0; i < answerDetail.data.image.size(); i++) {
                imageUrls.add(answerDetail.data.image.get(i).src);
            }
        }
        addItem(new AnswerBottomTime(answerDetail.data.created_at));
        notifyAdapterChanged();

        //收藏逻辑判断
        if (answerDetail.data.is_favorite == 1) {
            isCollected = true;
        } else {
            isCollected = false;
        }
        updateCollectIcon();

        //当前的问题是否是自己的问题
        if (answerDetail.data.question.is_my_question == 1) {//自己的问题
            answerLayout.setVisibility(View.GONE);
            acceptLayout.setVisibility(View.VISIBLE);
            if (answerDetail.data.is_adoption == 1) {//回答已经被采纳
                acceptText.setText("已采纳");
            } else {
                acceptText.setText("采纳回答");
            }
        } else {//别人的问题
            answerLayout.setVisibility(View.VISIBLE);
            acceptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the selected or plain collect drawable from isCollected; it is called after binding and
     * after each successful toggle.
     */
    private void updateCollectIcon() {
        if (isCollected) {
            collectIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.question_detail_btn_collect_s));
        } else {
            collectIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.question_detail_btn_collect));
        }
    }
}
