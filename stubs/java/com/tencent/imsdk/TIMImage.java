// Stand-in for Tencent IM (not served here): one size of an image of a message, as the server keeps it.
package com.tencent.imsdk;

public class TIMImage {
    protected TIMImageType type;
    protected String uuid;
    protected String url;
    protected long size;
    protected long width;
    protected long height;

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
