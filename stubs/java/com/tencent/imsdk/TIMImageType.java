// Stand-in for Tencent IM (not served here): the sizes an image is kept in.
package com.tencent.imsdk;

public enum TIMImageType {
    Original, Large, Thumb
}
