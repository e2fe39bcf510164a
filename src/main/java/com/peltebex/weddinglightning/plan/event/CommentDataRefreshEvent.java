package com.peltebex.weddinglightning.plan.event;

import java.io.Serializable;

/**
 * 点评数据更新事件，发布完点评，刷新列表
 */

public class CommentDataRefreshEvent implements Serializable {
}
