package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 我的页面更新未读消息数
 */

public class MyMessageChangeEvent implements Serializable {
}
