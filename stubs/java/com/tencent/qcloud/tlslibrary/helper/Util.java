// Stand-in for the Tencent TLS sign-in UI library (not served here): tells the user a sign-in failed.
package com.tencent.qcloud.tlslibrary.helper;

import android.content.Context;
import android.widget.Toast;

import tencent.tls.platform.TLSErrInfo;

public class Util {

    public static void notOK(Context context, TLSErrInfo errInfo) {
        Toast.makeText(context, errInfo == null ? "" : errInfo.Msg, Toast.LENGTH_SHORT).show();
    }
}
