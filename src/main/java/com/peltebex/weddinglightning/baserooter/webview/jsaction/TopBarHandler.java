/*
 * Shows or hides the page's title frame at the page's request. prepareView finds the frame in
 * rootView before execute runs, so rootView must contain a view with that id.
 */
package com.peltebex.weddinglightning.baserooter.webview.jsaction;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;
import com.peltebex.weddinglightning.baserooter.webview.bean.ui.JsTopBarBean;
import library.common.JsonUtils;

public class TopBarHandler extends BaseJsHandler {
    JsTopBarBean topBarBean;
    FrameLayout titleFrame;

    @Override
    public void parseData(JsParams params) {
        topBarBean = JsonUtils.fromJson(params.jsBaseBean.data, JsTopBarBean.class);
    }

    @Override
    public void prepareView(JsParams params) {
        titleFrame = (FrameLayout) params.rootView.findViewById(R.id.frameTitle);
    }

    @Override
    public void execute(JsParams params) {
        if(!TextUtils.isEmpty(topBarBean.visible)) {
            // "0" removes the frame from layout, "1" shows it, and "2" hides it while keeping its
            // space. Other values are ignored.
            switch (topBarBean.visible) {
                case "0":
                    titleFrame.setVisibility(View.GONE);
                    break;
                case "1":
                    titleFrame.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    titleFrame.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
