/*
 * Supplies the question-and-answer variant of the history list through the base class's hooks. It
 * gives the type key "qa", the bean class to parse into, a total read from that bean, and each
 * titled group of answers unchanged. Answers are drawn by HomeAnswerBinder.
 */
package com.peltebex.weddinglightning.usercenter.fragment;

import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.HomeAnswerBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.weddinglightning.usercenter.bean.HistoryAskAnswerBean;

import library.base.bean.BaseHaloBean;
import me.drakeet.multitype.MultiTypeAdapter;

/** 浏览记录：问答 */
public class QaFragment extends HistoryListFragment {

    @Override
    protected String historyType() {
        return "qa";
    }

    @Override
    protected Class<? extends BaseHaloBean> beanClass() {
        return HistoryAskAnswerBean.class;
    }

    @Override
    protected int total(BaseHaloBean bean) {
        HistoryAskAnswerBean answers = (HistoryAskAnswerBean) bean;
        // A bean with null data gives -1 instead of a count, which keeps it apart from an empty
        // history with a total of 0.
        return answers.data == null ? -1 : answers.data.total;
    }

    @Override
    protected void addGroups(BaseHaloBean bean) {
        // data and data.list must be non-null here, since neither is checked before the loop.
        for (HistoryAskAnswerBean.HistoryAskAnswer group : ((HistoryAskAnswerBean) bean).data.list) {
            addGroup(group.title, group.data);
        }
    }

    @Override
    protected void registerRecordBinder(MultiTypeAdapter adapter) {
        // Binding is keyed on HomeAnswerBean, so the grouped records must be of that class.
        adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }
}
