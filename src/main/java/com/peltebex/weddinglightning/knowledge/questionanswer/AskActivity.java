/*
 * Lets the user type a question of up to 30 characters and searches matching questions page by
 * page as they type; the next button then opens AskDescActivity with that question. Each non-empty
 * text change clears the list, shows the loading view and requests the first page, while
 * onLoadMore requests the following page. onRequestSuccess uses the page value echoed back with
 * the response to decide whether to reset or append, and setupStickyHeaders then fills the list.
 * The typed text is saved to user preferences in onStop and restored in initData. An
 * AskFinishEvent from the event bus closes the screen.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AskAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AskFinishEvent;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AskItemBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AskReferBean;

import library.http.HttpRequestClient;
import library.http.HLRequestParamsEntity;
import library.util.ToastUtil;
import library.util.UserPreferenceUtil;
import library.base.bean.BaseHaloBean;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskActivity extends HaloBaseRecyclerActivity {

    /**
     * onRequestSuccess compares this tag to pick out search responses from any other request
     * reported to the same callbacks.
     */
    private static final String QUESTION_DATA_REQUEST_TAG = "REQUEST_QUESTION_DATA";
    private AskReferBean referBean;
    private String title;
    /**
     * The value is written in onStop and read back in initData.
     */
    private static final String SP_ASK_TITLE_KEY = "SP_ASK_TITLE";
    private EditText questionEdit;
    private TextView numView;
    private TextView nextView;
    private ImageView backView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AskActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * Page "0" marks a fresh search; otherwise the request asks for pageIndex + 1, so with
     * pageIndex 2 it sends page "3". The current title goes with every request, so loading more
     * keeps searching the last typed text.
     */
    private void loadData(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : pageIndex + 1 + "")
                .add("per_page", pageSize + "")
                .add("title", title)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                QUESTION_DATA_REQUEST_TAG,
                entity, ApiConstants.SEARCH_QUESTION_URL, AskReferBean.class, this);
    }


    @Override
    public void refreshData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskFinish(AskFinishEvent event) {
        finish();
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(AskItemBean.class, new AskAdapter());
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh is turned off, so new first pages only come from text changes.
        refreshLayout.setEnableRefresh(false);
        //把上次的问题显示注上
        String lastTitle = UserPreferenceUtil.getInstance().getString(getContext(), SP_ASK_TITLE_KEY);
        if (!TextUtils.isEmpty(lastTitle)) {
            questionEdit.setText(lastTitle);
            // Places the cursor after the restored text.
            questionEdit.setSelection(questionEdit.length());
        }
    }


    @Override
    public void initView() {
        super.initView();
        questionEdit = (EditText) findViewById(R.id.et_question);
        numView = (TextView) findViewById(R.id.tv_num);
        nextView = (TextView) findViewById(R.id.tv_next);
        backView = (ImageView) findViewById(R.id.iv_back);
        // Enables the event bus for this screen, which the onAskFinish subscription depends on.
        setOpenEventBus(true);
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String requestMsg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, requestCode, requestMsg, baseHaloBean);

    }


    @Override
    public void onRequestSuccess(String tag, int requestCode, String requestMsg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, requestMsg, baseHaloBean);
        if (QUESTION_DATA_REQUEST_TAG.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                referBean = (AskReferBean) baseHaloBean;
                // A page of "0" in the echoed request means a fresh search: pageIndex becomes 1
                // and old items are cleared. Any other page only increments pageIndex. So after a
                // fresh search, the next load more asks for page "2".
                if (referBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex++;
                }
                setupStickyHeaders();
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the trimmed text every time the screen stops. An empty value is saved as well, and
        // initData then leaves the field untouched.
        UserPreferenceUtil.getInstance().putString(getContext(), SP_ASK_TITLE_KEY, questionEdit.getText().toString().trim());
    }


    public void setupStickyHeaders() {
        showContentView();
        AskReferBean.AskReferData refer = referBean.data;
        // With no data, or a total of 0, only the refresh indicator is stopped and nothing is
        // added.
        if (refer == null || refer.total == 0) {
            finishRefreshWithDelay();
        } else {
            if (refer != null && refer.list != null) {
                addItems(refer.list);
            }
            finishRefreshWithDelay();
            // Compares the items shown with the server total. For example, 20 items against a
            // total of 20 calls resetRefreshState once every result for this search is listed.
            if (getItemCount() >= refer.total) {
                resetRefreshState();
            }
            notifyAdapterChanged();
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty trimmed text restarts the search from page 0 and colours the next
                // button with the theme colour. Empty text only greys the button.
                title = s.toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    clearData();
                    showLoadingView();
                    loadData(true);
                    nextView.setTextColor(ContextCompat.getColor(AskActivity.this, R.color.app_theme_color));
                } else {
                    nextView.setTextColor(ContextCompat.getColor(AskActivity.this, R.color.bcbcc1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // limit the question to 30 characters
                if (s.length() > 30) {
                    // Deleting the excess text changes it again, so the watcher runs once more
                    // with the truncated 30 characters, and the counter then reads "30/30".
                    s.delete(30, s.length());
                }
                numView.setText(String.valueOf(s.length()) + "/30");
            }
        });


        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next button only proceeds when the trimmed question is not blank.
                String question = questionEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(question)) {
                    AskDescActivity.start(AskActivity.this, question);
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask);
    }
}
