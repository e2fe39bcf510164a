// Stand-in for Tencent IM (not served here): a voice part of a message. uuid, dataSize and duration are written by name (reflection) by
// the app, so they stay fields of this class.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String uuid;
    private int dataSize;
    private int duration;
    private String path;

    public String getUuid() {
        return uuid;
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = (int) duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
