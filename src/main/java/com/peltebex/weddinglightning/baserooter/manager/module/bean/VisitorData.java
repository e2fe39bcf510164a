/*
 * Serializable holder of a visitor_id plus a nested ImBean with identifier and userSig strings.
 */
package com.peltebex.weddinglightning.baserooter.manager.module.bean;

import java.io.Serializable;

public class VisitorData implements Serializable {
    public ImBean im;
    public String visitor_id;

    public static class ImBean implements Serializable {
        public String identifier;
        public String userSig;
    }
}
