/*
 * Lets the user type a question title of up to 30 characters while matching existing questions are
 * listed below it in pages. Each text change that leaves a non-empty trimmed title clears the list
 * and requests page "0". Loading more requests currentPage + 1, and onRequestSuccess reads the
 * echoed page parameter to reset or advance currentPage before fillAskData appends rows. The typed
 * title is saved to preferences in onStop and restored in initData. An AskFinishEvent closes the
 * screen on the main thread, which depends on the event bus being opened in initView.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.peltebex.weddinglightning.questionanswer.binder.AskItemBinder;
import com.peltebex.weddinglightning.questionanswer.bean.AskFinishEvent;
import com.peltebex.weddinglightning.questionanswer.bean.AskItemBean;
import com.peltebex.weddinglightning.questionanswer.bean.AskReferBean;

import library.util.PreferenceUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提问
 */

public class AskActivity extends HaloBaseRecyclerActivity {

    private static final String QUESTION_DATA_REQUEST_TAG = "REQUEST_QUESTION_DATA";
    private EditText questionInput;
    private TextView countText;
    private TextView nextText;
    private ImageView backIcon;

    /**
     * askRefer holds the latest search response; title is the trimmed text from the last change
     * and is the value every search request sends.
     */
    private AskReferBean askRefer;
    private String title;

    private static final String ASK_TITLE_PREF_KEY = "SP_ASK_TITLE";

    public static void start(Context context) {
        Intent intent = new Intent(context, AskActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(AskItemBean.class, new AskItemBinder());
    }

    @Override
    public void refreshListData() {

    }

    @Override
    public void loadMoreListData() {
        // Paging asks for the page after currentPage with the same title.
        requestQuestionData(false);
    }

    @Override
    public void initView() {
        super.initView();
        questionInput = (EditText) findViewById(R.id.et_question);
        countText = (TextView) findViewById(R.id.tv_num);
        nextText = (TextView) findViewById(R.id.tv_next);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        // Opens the event bus so onAskFinished can receive AskFinishEvent.
        setOpenEventBus(true);
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.H(false);

        //Prefill question from SharedPreferences
        String prefillTitle = PreferenceUtil.getInstance().getString(getContext(), ASK_TITLE_PREF_KEY);
        if (!TextUtils.isEmpty(prefillTitle)) {
            // setText fires the text watcher, so a restored draft immediately starts a search for
            // it.
            questionInput.setText(prefillTitle);
            // Puts the cursor after the restored text.
            questionInput.setSelection(questionInput.length());
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trimming means whitespace-only input counts as empty, so no search is sent and
                // the next label turns grey.
                title = s.toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    clearItems();
                    showLoadingView();
                    requestQuestionData(true);
                    nextText.setTextColor(Color.parseColor("#FF1D41"));
                } else {
                    nextText.setTextColor(Color.parseColor("#BCBCC1"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input over 30 characters is cut back to 30. Pasting 35 characters deletes the
                // last 5 and the counter shows "30/30"; the deletion fires the watcher again with
                // the shortened text.
                if (s.length() > 30) {
                    s.delete(30, s.length());
                }
                countText.setText(String.valueOf(s.length()) + "/30");
            }
        });

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field again rather than the title field, so it checks the text as it
                // is at tap time.
                String questionText = questionInput.getText().toString().trim();
                if (!TextUtils.isEmpty(questionText)) {
                    AskDescActivity.start(AskActivity.this, questionText);
                }
            }
        });


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask);
    }

    // isRefresh requests the first page, otherwise the next page is requested
    private void requestQuestionData(boolean isRefresh) {

        // A refresh always asks for page "0"; otherwise it asks for currentPage + 1. After the
        // first page loads, currentPage is 1, so the next request asks for page 2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("title", title)
                .build();

        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2001, 4001, isRefresh ? 3001 : 3002, 5002, QUESTION_DATA_REQUEST_TAG, entity, ApiConstants.QUESTION_REFER, AskReferBean.class, this);
    }

    @Override
    public void onRequestSuccess(String flag, int method, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(flag, method, url, baseBean);
        if (QUESTION_DATA_REQUEST_TAG.equals(flag)) {
            if ("1".equals(baseBean.iRet)) {
                askRefer = (AskReferBean) baseBean;
                // The page value is read from the request parameters attached to the response.
                // Page "0" resets currentPage to 1 and clears any rows; any other page increments
                // currentPage by one.
                if (askRefer.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage++;
                }
                fillAskData();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String flag, int method, String url, BaseHaloBean baseBean) {
        super.onRequestFailed(flag, method, url, baseBean);
    }

    /**
     * A total of 0 only stops the loading indicator and adds no rows. Otherwise rows are appended
     * and the no-more-data state is set once the list holds at least total items. With a total of
     * 25 and pages of 10, this happens after the third page.
     */
    public void fillAskData() {
        showContentView();
        AskReferBean.AskReferData data = askRefer.data;
        if (data.total == 0) {
            finishLoading();
        } else {
            if (data != null && data.list != null) {
                addItems(data.list);
            }
            finishLoading();
            if (getListItemCount() >= data.total) {
                showNoMoreData();
            }
            refreshList();
        }
    }

    /**
     * Any posted AskFinishEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskFinished(AskFinishEvent event) {
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        //Store typed in question in SharedPreferences
        PreferenceUtil.getInstance().putString(getContext(), ASK_TITLE_PREF_KEY, questionInput.getText().toString().trim());
    }
}
