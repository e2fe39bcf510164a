// Stand-in for lzy imagepicker's ImageItem: one image of the device, found by its path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    /** Whether this image comes first (the cover) among those picked. */
    public boolean isSetFirst;
    /** Whether the image is already on the server, at up_path. */
    public boolean isFromNet;
    /** The image's address on the server once uploaded. */
    public String up_path;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path == null ? other.path == null && addTime == other.addTime : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
