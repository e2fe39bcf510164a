/*
 * Response wrapper built on the shared base bean; its payload sits in data.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class IMConversationBean extends BaseHaloBean {
    public IMConversationData data;
}
