// Stand-in for Tencent IM (not served here): an emoticon part of a message: its index and data.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private byte[] data;
    private int index;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
