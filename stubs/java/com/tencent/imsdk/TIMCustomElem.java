// Stand-in for Tencent IM (not served here): an app-defined part of a message: a description, data and extra bytes.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private String desc;
    private byte[] data = new byte[0];
    private byte[] ext = new byte[0];

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }
}
