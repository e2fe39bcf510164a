/*
 * Plan entry adding two UI flags to BasePlanBean: selected starts false, checkbox shown starts
 * true.
 */
package com.peltebex.weddinglightning.plan.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;

import java.io.Serializable;

/**
 * 婚礼方案实体类
 */

public class PlanItem extends BasePlanBean implements Serializable {
    public boolean is_selected = false; //是否已经选中，false 未选中， true 已选中
    public boolean show_check = true; //是否显示勾选框，false:不显示，true:显示
}
