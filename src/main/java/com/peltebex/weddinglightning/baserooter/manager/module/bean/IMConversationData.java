/*
 * Serializable payload of public string fields for an agent and a conversation, plus a list of
 * earlier conversation ids.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import java.io.Serializable;
import java.util.List;

public class IMConversationData implements Serializable {
    public String agent_id;
    public String conversation_id;
    public String agent_name;
    public String agent_im_id;
    public String avatar;
    public String phone;
    public String status;
    public List<String> history_conversation_id;
}
