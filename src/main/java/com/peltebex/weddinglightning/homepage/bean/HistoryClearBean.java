package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

/**
 * 功能描述:清空历史记录
 */
public class HistoryClearBean implements Serializable {
}
