/*
 * Template list payload: a create-permission flag plus a list of ChooseModeBeanDataList entries.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ChooseModeBeanData
 * @Description: 模板列表
 */
public class ChooseModeBeanData implements Serializable {
    public String auth_create;
    public List<ChooseModeBeanDataList> list;
}
