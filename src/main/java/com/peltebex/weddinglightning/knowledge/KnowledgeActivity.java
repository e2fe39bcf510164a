/*
 * Shows the "结婚百事通" screen as a vertical list of question categories. When requestNetData runs,
 * the screen shows a loading view and sends one HTTP request tagged REQUEST_KEY. onRequestSuccess
 * checks that tag and the iRet code. On "1" it casts the result to KnowledgeBean and appends
 * data.list to the list that backs the adapter; any other code shows a toast with info and the
 * no-network view. Each category row is rendered by QuestionCateBinder.
 */
package com.peltebex.weddinglightning.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.KnowledgeBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionCateItem;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 结婚百事通
 */

public class KnowledgeActivity extends HaloBaseHttpAppActivity {

    /**
     * This tag is how onRequestSuccess tells this screen's response apart from other responses
     * handled by the base class.
     */
    private static final String REQUEST_KEY = "REQUEST_KNOWLEDGE_DATA";


    private RecyclerView recyclerView;
    /**
     * items is the same list the adapter holds through setItems, so it can be changed in place and
     * then refreshed with notifyDataSetChanged.
     */
    private Items items;
    private MultiTypeAdapter adapter;

    private KnowledgeBean knowledgeBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, KnowledgeActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("结婚百事通");
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_knowledge);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        items = new Items();
        adapter = new MultiTypeAdapter();
        // Only QuestionCateItem is registered, so every entry of data.list must be that class to
        // be bound.
        adapter.register(QuestionCateItem.class, new QuestionCateBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestKnowledgeData();
    }

    /**
     * 请求结婚百事通数据
     */
    private void requestKnowledgeData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The numeric codes, tag, params, URL and the KnowledgeBean response class go to the
        // client, with this activity as the callback. The reply comes back through
        // onRequestSuccess.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002,
                5002,
                REQUEST_KEY, entity, ApiConstants.USER_KNOWLEDGE_URL, KnowledgeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String responseCode, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, responseCode, result);
        if (REQUEST_KEY.equals(tag)) {
            // Only iRet "1" counts as success; any other value shows the server's info text and
            // leaves the list unchanged.
            if (!"1".equals(result.iRet)) {
                ToastUtil.showToast(getContext(), result.info);
                showNoNetworkView();
                return;
            }
            // The cast depends on KnowledgeBean.class being the response type passed in
            // requestKnowledgeData.
            knowledgeBean = (KnowledgeBean) result;
            KnowledgeActivity.this.showKnowledgeList();
        }
    }

    private void showKnowledgeList() {
        showContentView();

        // Appends to whatever items already holds rather than replacing it.
        items.addAll(knowledgeBean.data.list);
        adapter.notifyDataSetChanged();
    }
}
