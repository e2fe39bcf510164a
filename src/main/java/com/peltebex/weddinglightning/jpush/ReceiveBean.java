/*
 * A Serializable holder for the push EXTRA JSON; JPushReceiver reads only its type and value
 * fields.
 */
package com.peltebex.weddinglightning.jpush;

import java.io.Serializable;

public class ReceiveBean implements Serializable {

    public String icon;
    public String type;
    public String value;
    public String id;
    public String craftsman_id;
    public String page;
    public String record_id;
    public String message;
    public String msg;

}
