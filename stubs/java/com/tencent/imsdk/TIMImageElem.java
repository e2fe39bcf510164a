// Stand-in for Tencent IM (not served here): an image part of a message: a local file to send, or the sizes the server keeps.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> imageList = new ArrayList<>();
    private String path;
    private int level;

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 sends the original, 1 a compressed copy. */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
