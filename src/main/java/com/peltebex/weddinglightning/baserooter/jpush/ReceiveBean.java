/*
 * Holds a push's extra JSON as parsed by the receiver; type and value are the only fields it reads
 * directly.
 */
package com.peltebex.weddinglightning.baserooter.jpush;

import java.io.Serializable;

public class ReceiveBean implements Serializable {
    public String icon;
    public String msg;
    public String type;
    public String record_id;
    public String page;
    public String id;
    public String craftsman_id;
    public String value;
    public String message;
}
