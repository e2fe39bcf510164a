package com.peltebex.weddinglightning.baserooter.bean;

import java.io.Serializable;

/**
 * One choice of a picker: the name shown and the value sent to the server. A picker wheel shows
 * an item through toString, which gives the name.
 */
public class CommonData implements Serializable {
    private long id;
    private String name;
    private String value;

    public CommonData(long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
