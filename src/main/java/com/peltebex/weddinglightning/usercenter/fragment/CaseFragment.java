/*
 * Supplies the plan kind of history to HistoryListFragment. It asks for type "case", parses
 * answers as HistoryPlanBean, and adds each group of the answer as a date title followed by its
 * plans.
 */
package com.peltebex.weddinglightning.usercenter.fragment;

import com.peltebex.weddinglightning.usercenter.bean.HistoryPlanBean;
import com.peltebex.weddinglightning.usercenter.binder.HistoryPlanBinder;

import library.base.bean.BaseHaloBean;
import me.drakeet.multitype.MultiTypeAdapter;

/** 浏览记录：案例（婚礼方案） */
public class CaseFragment extends HistoryListFragment {

    @Override
    protected String historyType() {
        return "case";
    }

    @Override
    protected Class<? extends BaseHaloBean> beanClass() {
        return HistoryPlanBean.class;
    }

    @Override
    protected int total(BaseHaloBean bean) {
        HistoryPlanBean plans = (HistoryPlanBean) bean;
        // Returns -1 when the answer has no data. The base class treats zero or less as empty and
        // adds the no-record row instead of calling addGroups.
        return plans.data == null ? -1 : plans.data.total;
    }

    @Override
    protected void addGroups(BaseHaloBean bean) {
        // Called by the base class only when the total is above zero, so data is not null here.
        for (HistoryPlanBean.HistoryPlanDataBean group : ((HistoryPlanBean) bean).data.list) {
            addGroup(group.title, group.data);
        }
    }

    @Override
    protected void registerRecordBinder(MultiTypeAdapter adapter) {
        adapter.register(HistoryPlanBean.PlanDataBean.class, new HistoryPlanBinder());
    }
}
