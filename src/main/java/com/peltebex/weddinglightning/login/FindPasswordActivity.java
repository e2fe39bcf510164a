/*
 * Deprecated screen that only sets the find-password layout; start launches it from another
 * activity.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;

@Deprecated
public class FindPasswordActivity extends HaloBaseHttpAppActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FindPasswordActivity.class));
        // Called right after startActivity so the slide transition replaces the default one for
        // this launch.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
    }
}
