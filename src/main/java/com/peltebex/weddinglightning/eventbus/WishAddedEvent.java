package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 加入心愿单成功后的通知
 */
public class WishAddedEvent implements Serializable {
}
