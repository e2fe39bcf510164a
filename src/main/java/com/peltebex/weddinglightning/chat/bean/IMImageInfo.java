package com.peltebex.weddinglightning.chat.bean;

import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageType;

/**
 * One size of an image from the chat history, filled from the app's API.
 */
public class IMImageInfo extends TIMImage {

    public void setType(TIMImageType type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }
}
