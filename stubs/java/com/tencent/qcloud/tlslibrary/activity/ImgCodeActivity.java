// Stand-in for the Tencent TLS sign-in UI library (not served here): the picture-code screen. The stand-in
// never asks for a picture code, so the screen is never open and there is nothing to fill.
package com.tencent.qcloud.tlslibrary.activity;

import android.app.Activity;

public class ImgCodeActivity extends Activity {

    public static void fillImageview(byte[] picData) {
    }
}
