/*
 * Plain data holder with a getter and setter per field. BrandAdapter reads index to choose the
 * header or brand layout, label for a header's text, title for a brand's text and hide to hide a
 * brand's divider line.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

/**
 * A hotel brand of the brand list, or a section header of it (index true).
 */
public class BrandItem implements Serializable {
    private String title;
    private String value;
    /**
     * The text a header row shows; brand rows show title instead.
     */
    private String label;
    private String firstWord;
    /**
     * True hides the divider line under this brand's row.
     */
    private boolean hide;
    private boolean index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isIndex() {
        return index;
    }

    public void setIndex(boolean index) {
        this.index = index;
    }
}
