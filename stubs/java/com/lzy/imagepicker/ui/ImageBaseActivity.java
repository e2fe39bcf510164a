// Stand-in for lzy imagepicker's ImageBaseActivity: the base of the picker screens, with a
// permission check and a toast.
package com.lzy.imagepicker.ui;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.lzy.imagepicker.util.ToastUtil;

public class ImageBaseActivity extends AppCompatActivity {

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void showToast(String toastText) {
        ToastUtil.show(this, toastText);
    }
}
