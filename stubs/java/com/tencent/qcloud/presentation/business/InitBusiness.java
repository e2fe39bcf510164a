// Stand-in for the Tencent IM demo presentation layer (not served here): the IM SDK start-up; with no IM
// server there is nothing to start.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

public class InitBusiness {

    public static void start(Context context, int logLevel, boolean production) {
    }
}
