/*
 * Serializable holder of one banner's fields with no logic, filled through its public fields or
 * the two constructors.
 */
package library.bean;

import java.io.Serializable;

public class BannerItem implements Serializable {
    public String src;
    public String mini_src;
    public String title;
    public String target_src;

    public String type;
    public String value;

    public String id;
    public int time;

    public int end_time;

    public String color;
    public int src_width;
    public int src_height;
    public int xsrc_width;
    public int xsrc_height;
    public int is_full_screen;

    public String condition;
    public int region_code;

    public String iphonex_src;

    /**
     * Leaves every string field null and every int field 0, so callers set fields directly.
     */
    public BannerItem() {
    }

    /**
     * Only type and value are set here; strings stay null and numbers stay 0.
     */
    public BannerItem(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
