/*
 * Thin CustomDialog subclass that only supplies a layout resource, defaulting to the transparent
 * dialog layout; its view and on-shown hooks do nothing.
 */
package com.peltebex.weddinglightning.baserooter;

import android.app.Activity;
import android.view.View;

import com.peltebex.weddinglightning.R;

import library.base.dialog.CustomDialog;

public class LayoutDialog extends CustomDialog {

    public LayoutDialog(Activity context) {
        super(context, R.layout.layout_transparent_dialog);
    }

    public LayoutDialog(Activity context, int layout) {
        super(context, layout);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onDialogShown() {

    }
}
