/*
 * Shows one answer as a recycler list and lets the viewer accept it, favorite it, share it or open
 * its question. start passes the answer id as an intent extra, initView reads it, and
 * requestNetData fetches the detail. onRequestSuccess routes each response by the tag it was sent
 * with. A successful detail response is kept in answerDetail and bound as a detail row, one row
 * per image and a trailing time row, after which its flags set the favorite icon and choose
 * between the accept bar and the answer bar. isFavorite drives the collect button and flips only
 * when a favorite or unfavorite request returns iRet "1".
 */
package com.peltebex.weddinglightning.questionanswer;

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
import com.peltebex.weddinglightning.questionanswer.binder.AnswerBottomTimeBinder;
import com.peltebex.weddinglightning.questionanswer.binder.AnswerDetailBinder;
import com.peltebex.weddinglightning.questionanswer.binder.AnswerImageBinder;
import com.peltebex.weddinglightning.questionanswer.bean.AnswerAcceptBean;
import com.peltebex.weddinglightning.questionanswer.bean.AnswerBottomTime;
import com.peltebex.weddinglightning.questionanswer.bean.AnswerDetailBean;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;

import java.util.ArrayList;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 回答详情
 */
public class AnswerDetailActivity extends HaloBaseRecyclerActivity {

    //ID of the answer we are viewing
    private String answerId;

    //Answer details
    private AnswerDetailBean answerDetail;
    /**
     * Whether the answer is currently favorited; seeded from is_favorite in bindAnswerDetail and
     * used by the collect button to pick between the favorite and unfavorite requests.
     */
    private boolean isFavorite;

    //URLs of the images included in the answer (for the image browser)
    private ArrayList<String> imageUrls;

    //Layout
    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private LinearLayout answerLayout;
    private LinearLayout acceptLayout;
    private TextView acceptText;
    private ImageView backIcon;
    private ImageView shareIcon;

    /**
     * Extra key written by start and read back in initView, so both sides must keep using the same
     * constant.
     */
    private static final String ANSWER_ID_EXTRA = "ANSWER_ID";

    /**
     * Each request carries one of these tags, and onRequestSuccess compares the returned flag
     * against them to tell the responses apart.
     */
    private static final String ANSWER_DETAIL_REQUEST_TAG = "REQUEST_ANSWER_DETAIL";
    private static final String UPLOAD_ACCEPT_REQUEST_TAG = "REQUEST_UPLOAD_ACCEPT";

    private static final String COLLECTION_REQUEST_TAG = "REQUEST_COLLECTION";
    private static final String CANCEL_COLLECT_REQUEST_TAG = "REQUEST_CANCEL_COLLECT";

    /**
     * After launching, applies a right-to-left slide transition, but only when the context is an
     * Activity, because overridePendingTransition exists only there.
     */
    public static void start(Context context, String answerId) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra(ANSWER_ID_EXTRA, answerId);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        AnswerDetailBinder answerDetailBinder = new AnswerDetailBinder();
        adapter.register(AnswerDetailBean.AnswerDetailData.class, answerDetailBinder);
        AnswerImageBinder answerImageBinder = new AnswerImageBinder();
        answerImageBinder.setOnImageClickListener(new AnswerImageBinder.OnImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {
                // imageUrls is built only when the answer has images. The viewer opens at the
                // clicked URL's position in that list; if the same URL appears twice, indexOf
                // returns the first copy.
                if (imageUrls != null) {
                    PhotoViewActivity.start(getContext(), imageUrls, imageUrls.indexOf(imageUrl));
                }
            }
        });
        adapter.register(AnswerDetailBean.AnswerImage.class, answerImageBinder);
        adapter.register(AnswerBottomTime.class, new AnswerBottomTimeBinder());
        // The detail row's close action finishes this screen, just as the back icon does.
        answerDetailBinder.setOnCloseListener(new AnswerDetailBinder.OnCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
    }

    /**
     * The whole answer arrives in one request, so pull-to-refresh and paging hooks have nothing to
     * do here.
     */
    @Override
    public void refreshListData() {

    }

    @Override
    public void loadMoreListData() {

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until bindAnswerDetail calls showContentView on a successful
        // response.
        showLoadingView();
        requestAnswerDetail();
    }

    private void requestAnswerDetail() {
        // The answer id is sent as a URL part named "id", unlike the accept request, which sends
        // it as a "reply_id" parameter.
        HLRequestParamsEntity hlRequestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", answerId)
                .build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2001, 4002, 3002, 5002, ANSWER_DETAIL_REQUEST_TAG, hlRequestParamsEntity, ApiConstants.ANSWER_DETAIL, AnswerDetailBean.class, this);
    }

    private void requestUploadAccept() {
        HLRequestParamsEntity hlRequestParamsEntity = new HLRequestParamsEntity()
                .add("reply_id", answerId)
                .build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2002, 4001, 3002, 5002, UPLOAD_ACCEPT_REQUEST_TAG, hlRequestParamsEntity, ApiConstants.ANSWER_ACCEPT, AnswerAcceptBean.class, this);
    }

    @Override
    public void onRequestSuccess(String flag, int method, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(flag, method, url, baseBean);
        if (ANSWER_DETAIL_REQUEST_TAG.equals(flag)) {
            // In every branch, iRet "1" marks success; otherwise the server's info text is shown
            // as a toast.
            if ("1".equals(baseBean.iRet)) {
                answerDetail = (AnswerDetailBean) baseBean;
                bindAnswerDetail();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        } else if (UPLOAD_ACCEPT_REQUEST_TAG.equals(flag)) {
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.show(getContext(), baseBean.info);
                // A successful accept closes the screen, so is_adoption in the stored detail is
                // never updated locally.
                finish();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        } else if (CANCEL_COLLECT_REQUEST_TAG.equals(flag)) { // 取消收藏
            // Favorite responses always show the server's message, but isFavorite and the icon
            // change only on success, so a failed toggle leaves the button as it was.
            ToastUtil.show(getContext(), baseBean.info);
            if ("1".equals(baseBean.iRet)) {
                isFavorite = false;
                refreshCollectIcon();
            }
        } else if (COLLECTION_REQUEST_TAG.equals(flag)) { // 收藏
            ToastUtil.show(getContext(), baseBean.info);
            if ("1".equals(baseBean.iRet)) {
                isFavorite = true;
                refreshCollectIcon();
            }
        }
    }

    @Override
    public void onRequestFailed(String flag, int method, String url, BaseHaloBean baseBean) {
        super.onRequestFailed(flag, method, url, baseBean);
    }


    /**
     * Rows are added in display order and the list is refreshed once at the end. An answer with
     * two images yields four rows: detail, image, image, time. imageUrls follows the image rows'
     * order, so the viewer's index matches the row that was tapped.
     */
    private void bindAnswerDetail() {
        showContentView();

        //Bind answer details
        addItem(answerDetail.data);

        //Bind answer image(s)
        if (answerDetail.data.image != null && answerDetail.data.image.size() > 0) {
            addItems(answerDetail.data.image);
            imageUrls = new ArrayList<>();
            for (int i = 0; i < answerDetail.data.image.size(); i++) {
                imageUrls.add(answerDetail.data.image.get(i).src);
            }
        }

        //Bind answer bottom time
        addItem(new AnswerBottomTime(answerDetail.data.created_at));


        refreshList();


        // 是否收藏
        if (answerDetail.data.is_favorite == 1) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }
        refreshCollectIcon();

        //判断问题显示
        if (answerDetail.data.question.is_my_question == 1) {
            answerLayout.setVisibility(View.GONE);
            acceptLayout.setVisibility(View.VISIBLE);

            if (answerDetail.data.is_adoption == 1) {
                //已采纳
                acceptText.setText("已采纳");
            } else {
                //Not yet accepted
                acceptText.setText("采纳回答");
            }

        } else {
            answerLayout.setVisibility(View.VISIBLE);
            acceptLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Picks the selected or plain drawable from isFavorite; called after binding and after each
     * successful favorite toggle.
     */
    private void refreshCollectIcon() {
        if (isFavorite) {
            collectIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.question_detail_btn_collect_s));
        } else {
            collectIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.question_detail_btn_collect));
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the button can be tapped before the detail response has arrived;
                // it opens the question with its id and title.
                if (answerDetail != null && answerDetail.data != null && answerDetail.data.question != null) {
                    AnswerDescActivity.start(getContext(), answerDetail.data.question_id, answerDetail.data.question.title);
                }
            }
        });

        acceptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when is_adoption is not 1, so an accepted answer's bar
                // does nothing on tap.
                if (answerDetail.data.is_adoption != 1) {
                    //Only send the request when the answer has not been accepted yet
                    requestUploadAccept();
                }
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerDetail == null || answerDetail.data == null) {
                    return;
                }
                // The activity is passed as both context and callback, so the favorite responses
                // come back through onRequestSuccess under the tags given here.
                RecordRequester collectModule = new RecordRequester(AnswerDetailActivity.this, AnswerDetailActivity.this);
                if (isFavorite) { // 取消收藏
                    collectModule.sendRecordUpdate("answer", "favorite", answerDetail.data.id, CANCEL_COLLECT_REQUEST_TAG);
                } else { // 收藏
                    collectModule.collect("answer", "favorite", answerDetail.data.id, COLLECTION_REQUEST_TAG);
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the share block from the detail response; without it the tap is
                // ignored.
                if (answerDetail != null && answerDetail.data != null && answerDetail.data.share != null) {
                    showShare(answerDetail.data.share);
                }
            }
        });


    }

    @Override
    public void initView() {
        super.initView();
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        answerLayout = (LinearLayout) findViewById(R.id.ll_answer);
        acceptLayout = (LinearLayout) findViewById(R.id.ll_accept);
        acceptText = (TextView) findViewById(R.id.tv_accept);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        shareIcon = (ImageView) findViewById(R.id.iv_share);

        // A missing or empty id finishes the activity, since the detail request has nothing to
        // fetch.
        answerId = getIntent().getStringExtra(ANSWER_ID_EXTRA);
        if (answerId == null || TextUtils.isEmpty(answerId)) {
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.H(false);
        refreshLayout.I(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_detail);
    }
}
