// Stand-in for Tencent IM (not served here): one part of a message (text, image, sound, ...).
package com.tencent.imsdk;

public abstract class TIMElem {
}
