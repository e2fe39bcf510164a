/*
 * Dialog built on BaseDialog2 that starts the RotateLoading spinner in its content view each time
 * onShown runs; initView does no setup.
 */
package com.peltebex.weddinglightning.homepage.dialog;

import android.app.Activity;
import android.view.View;

import com.cunoraz.gifview.library.GifView;
import com.peltebex.weddinglightning.R;
import com.victor.loading.rotate.RotateLoading;

import library.base.dialog.BaseDialog2;

// 数据加载弹窗
public class LoadingDialog extends BaseDialog2 {
    private GifView gifView;

    public LoadingDialog(Activity context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onShown() {
        // The spinner is looked up on every show instead of being cached, so contentView must
        // contain a rotateloading view when onShown runs.
        RotateLoading rotateLoading = (RotateLoading) contentView.findViewById(R.id.rotateloading);
        rotateLoading.start();
    }

    @Override
    protected void initView(View view) {

    }
}
