/*
 * Serializable holder of two string ids, agent_id and group_id, with no logic.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import java.io.Serializable;

public class IMidsData implements Serializable {
    public String agent_id;
    public String group_id;
}
