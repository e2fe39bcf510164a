/*
 * Shows one question and its answers as a paged list. start launches the screen with the question
 * id, and initView reads that id back, closing the screen when it is missing. Each load sends the
 * id with page and per_page to the question-detail endpoint. A successful response is one
 * QuestionOwnerBean whose data holds both the question header and a page of answers. renderAnswers
 * adds the header only when isLoadMore is false, then appends the answers and stops paging once
 * the list holds answer_num rows. The click handlers read the last stored response for the answer,
 * share and consult actions.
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

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.manager.module.ImMessageSender;
import com.peltebex.weddinglightning.questionanswer.binder.BlankItemBinder;
import com.peltebex.weddinglightning.questionanswer.binder.OwnerBinder;
import com.peltebex.weddinglightning.questionanswer.binder.QuestionAskBinder;
import com.peltebex.weddinglightning.questionanswer.bean.QuestionDetailBlankBean;
import com.peltebex.weddinglightning.questionanswer.bean.QuestionDetailListBean;
import com.peltebex.weddinglightning.questionanswer.bean.QuestionOwnerBean;
import com.m7.imkfsdk.KfStartHelper;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class QuestionDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Intent extra key under which start stores the question id and initView reads it back.
     */
    public static final String TAG_QUESTION_ID = "TAG_QUESTION_ID";
    /**
     * Tag passed as the request source; onRequestSuccess compares it with its url argument to pick
     * out this screen's responses.
     */
    private static final String REQUEST_OWNER_DATA = "REQUEST_OWNER_DATA";

    private String id;
    private QuestionDetailListBean questionDetailListBean;

    private ImageView ivShareQuestionAsk;
    private ImageView ivBack;
    private LinearLayout llAnswer;

    public static void start(Context mContext, String id) {
        Intent intent = new Intent(mContext, QuestionDetailActivity.class);
        intent.putExtra(TAG_QUESTION_ID, id);
        mContext.startActivity(intent);
        // The slide transition is applied only when the caller is an Activity, because
        // overridePendingTransition exists only there.
        if (mContext instanceof Activity){
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    private QuestionOwnerBean questionDetailOwnerBean;
    private ImageView consultButton;

    /**
     * Each list row is drawn by the binder registered for its bean class: the question header,
     * each answer, and the placeholder used when there are no answers.
     */
    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(QuestionOwnerBean.class, new OwnerBinder());
        adapter.register(QuestionDetailListBean.QuestionAskBean.class, new QuestionAskBinder());
        adapter.register(QuestionDetailBlankBean.class, new BlankItemBinder());
    }

    @Override
    public void onRefreshData() {
        // Sends page "0", which onRequestSuccess treats as a reset. It sets currentPage to 1 and
        // clears the list before the header is inserted again.
        loadOwnerData(true);
        isLoadMore = false;
    }

    @Override
    public void onLoadMoreData() {
        // Asks for currentPage + 1. For example, with currentPage 2 the request sends page "3",
        // and a success moves currentPage to 3.
        loadOwnerData(false);
        isLoadMore = true;
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until renderAnswers calls showContentView.
        showLoadingView();
        loadOwnerData(false);
    }

    private void loadOwnerData(boolean isRefresh) {
        // The id goes into the URL path, while page and per_page are sent as plain parameters.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .add("page",  isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, REQUEST_OWNER_DATA, requestParamsEntity, ApiConstants.QUESTION_DETAIL, QuestionOwnerBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int iResultCode, String cookie, BaseHaloBean info) {
        super.onRequestSuccess(url, iResultCode, cookie, info);
        if (REQUEST_OWNER_DATA.equals(url)) {
            if ("1".equals(info.iRet)) {
                // The page that was sent is read back from the request entity kept on the
                // response, so this callback can tell a refresh from a next-page load.
                questionDetailOwnerBean = (QuestionOwnerBean) info;
                // page "0" is a refresh: restart the list from the first page
                if (questionDetailOwnerBean.requestParamsEntity.paramsMap.get("page").equals("0")){
                    currentPage = 1;
                    clearItems();
                }else {
                    currentPage++;
                }
                if (questionDetailOwnerBean != null && questionDetailOwnerBean.data != null){
                    renderAnswers();
                }
            } else {
                ToastUtil.show(getContext(), info.info);
            }

        }
    }

    @Override
    public void onRequestFailed(String url, int iErrorCode, String cookie, BaseHaloBean info) {
        super.onRequestFailed(url, iErrorCode, cookie, info);
    }


    /**
     * The header bean goes into the list through insertItem. The answer bar is hidden when
     * is_my_question is 1, so it appears only for other people's questions.
     */
    public void showOwnerInfo() {
        insertItem(questionDetailOwnerBean,false);

        if (questionDetailOwnerBean.data.is_my_question == 1){
            llAnswer.setVisibility(View.GONE);
        }else {
            llAnswer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set by onRefreshData and onLoadMoreData; when false, renderAnswers inserts the question
     * header before the answers.
     */
    private boolean isLoadMore = false;

    private void renderAnswers() {
        showContentView();
        QuestionOwnerBean.OwnerData ownerData = questionDetailOwnerBean.data;
        if (!isLoadMore){
            showOwnerInfo();
        }

        // With zero answers, one blank placeholder follows the header and paging ends at once.
        if (ownerData.answer_num == 0){
            addItem(new QuestionDetailBlankBean());
            showNoMoreData();
            finishLoading();
            refreshAdapter();
            refreshLayout.I(false);
        }else{
            if (ownerData != null && ownerData.answer != null) {
                addItems(ownerData.answer);
            }
            finishLoading();
            // Paging ends once the row count reaches answer_num; for example, answer_num 3 with 3
            // or more rows loaded calls showNoMoreData.
            if (getItemCount() >= ownerData.answer_num) {
                showNoMoreData();
            }
            refreshAdapter();
        }
    }

    @Override
    public void initView() {
        // The chat helper is created before super.initView and kept for the consult button's
        // ImMessageSender.
        chatHelper = new KfStartHelper(this);
        super.initView();
        llAnswer = (LinearLayout) findViewById(R.id.ll_answer);
        ivShareQuestionAsk = (ImageView) findViewById(R.id.iv_share);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        consultButton = (ImageView) findViewById(R.id.flt_consult);
        id = getIntent().getStringExtra(TAG_QUESTION_ID);
        // Without a question id no request can be built, so the screen closes immediately.
        if (id == null || TextUtils.isEmpty(id)){
            finish();
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        llAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the answer screen with the loaded question's id and title, both read from
                // questionDetailOwnerBean, which is set only after a successful load.
                AnswerDescActivity.start(QuestionDetailActivity.this,questionDetailOwnerBean.data.id,questionDetailOwnerBean.data.title);
            }
        });

        ivShareQuestionAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does nothing until a response has arrived, and a question without
                // share data shows no dialog.
                if (questionDetailOwnerBean == null|| questionDetailOwnerBean.data == null) return;
                if (questionDetailOwnerBean.data.share != null) {
                    showShareDialog(questionDetailOwnerBean.data.share);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        consultButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ImMessageSender messageSender = new ImMessageSender(getActivity(),QuestionDetailActivity.this,chatHelper);
                // The chat key is a fixed prefix, the stored address value and the current user's
                // IM id, joined by underscores.
                messageSender.startChat("acme_"+ AddressPrefs.getAddressValue("hladcode")+"_"+UserInfoCache.getUserInfo(QuestionDetailActivity.this).im_user_id);
            }
        });
    }

    private KfStartHelper chatHelper;
    @Override
    public void initData() {
        super.initData();
        refreshLayout.H(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_list);
    }
}
