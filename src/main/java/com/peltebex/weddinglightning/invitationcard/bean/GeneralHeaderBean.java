package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: GeneralHeaderBean
 * @Description: 通用页标题: the full-width row before the general pages in the add-page grid
 */
public class GeneralHeaderBean implements Serializable {
}
