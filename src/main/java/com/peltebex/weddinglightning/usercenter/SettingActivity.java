/*
 * Settings screen with these actions: open the profile, open the system details page for this app,
 * clear image and file caches, check for upgrades, and log out. Callers pass the login state in
 * the intent, and initView reads it to show or hide the logout button and fills the cache size
 * label. initData sets the title and the version text. Every row tap except the version row also
 * passes an event name with a new DataEventParams to CommonParams.putCommonParams. The cache and
 * logout actions first ask for confirmation in a MaterialDialog.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LogoutHelper;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.tencent.bugly.beta.Beta;

import library.common.storage.FileSizeUtils;

public class SettingActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra key for the login flag; written by startWithLoginState and read in initView.
     */
    private static final String LOGIN_TAG = "TAG_LOGIN";
    private LinearLayout myDataLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout updateVersionLayout;
    private TextView logoutButton;
    private TextView cacheSizeText;
    private LinearLayout myMessageLayout;
    private TextView versionText;
    private boolean isLoggedIn;

    public static void startWithLoginState(Activity activity, Boolean isLogin) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(LOGIN_TAG, isLogin);
        ActivityLauncher.startActivity(activity, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_setting);
    }

    @Override
    public void initView() {
        super.initView();
        myDataLayout = (LinearLayout) findViewById(R.id.ll_my_data);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_cache_clear);
        logoutButton = (TextView) findViewById(R.id.tv_login_out);
        myMessageLayout = (LinearLayout) findViewById(R.id.ll_my_message);
        updateVersionLayout = (LinearLayout) findViewById(R.id.ll_update_version);
        versionText = (TextView) findViewById(R.id.tv_code);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache);
        // Defaults to false when the extra is missing, so opening this screen without
        // startWithLoginState hides the logout button.
        isLoggedIn = getIntent().getBooleanExtra(LOGIN_TAG, false);
        if (isLoggedIn) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
        // Filled at startup and again after each cache clear, so the label shows the size after
        // deletion.
        refreshCacheSize();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        myDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.start(getActivity());
                CommonParams.putCommonParams(getContext(), "mine_settings_info_click", new DataEventParams());
            }
        });
        myMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system page for this app's own package; the tap is logged after that
                // activity has been started.
                openAppSettings(getContext(), getPackageName());
                CommonParams.putCommonParams(getContext(), "mine_settings_newsonoff_click", new DataEventParams());
            }
        });
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog carries two callbacks: one that clears the caches and one
                // that only dismisses.
                new MaterialDialog.Builder(getActivity()).a(R.string.clear_cache).v(R.string.dialog_ok)
                        .D(R.string.dialog_cancel).B(R.color.app_theme_main_color).x(R.color.app_theme_main_color)
                        .b(false).d(false).c(false)
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Glide's in-memory image cache is emptied, then
                                // FileSizeUtils.clearCache runs, and only then is the size
                                // re-read, so the label reflects both.
                                Glide.get(getActivity()).clearMemory();
                                FileSizeUtils.clearCache(getActivity());
                                refreshCacheSize();
                                ToastUtil.show(getActivity(), getString(R.string.clear_cache_over));
                                dialog.dismiss();
                            }
                        }).b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).i();
                // Logged right after the dialog is shown, so the event fires on every tap whether
                // the user confirms or cancels.
                CommonParams.putCommonParams(getContext(), "mine_settings_clear_click", new DataEventParams());
            }
        });
        updateVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.checkUpgrade();//检查升级
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SettingActivity.this).a("退出登录").v(R.string.dialog_ok)
                        .D(R.string.dialog_cancel).B(R.color.app_theme_main_color).x(R.color.app_theme_main_color)
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Local login state is cleared before LogoutHelper logs out. The
                                // dialog is dismissed before finish so its window is not left
                                // attached to a finishing activity.
                                LoginSession.clearLoginData(SettingActivity.this);
                                LogoutHelper.logout(SettingActivity.this);
                                dialog.dismiss();
                                finish();
                            }
                        }).b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).i();
                // As with the cache row, this event is sent on every tap, regardless of the user's
                // choice in the dialog.
                CommonParams.putCommonParams(getContext(), "mine_settings_clear_loguot", new DataEventParams());
            }
        });
    }

    /**
     * Any exception while measuring is printed and swallowed, leaving the label at its previous
     * text.
     */
    private void refreshCacheSize() {
        try {
            cacheSizeText.setText(FileSizeUtils.getCacheSizeText(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On API 9 and later this uses ACTION_APPLICATION_DETAILS_SETTINGS with a URI of the form
     * package:<name>. Below that it targets the settings app's InstalledAppDetails class directly
     * and passes the package name as an extra.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent();
        int apiVersion = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            // apiVersion is below 9 here, so only API 8 gets the short "pkg" key and older levels
            // get the long one.
            intent.putExtra((apiVersion == 8 ? "pkg" : "com.android.settings.ApplicationPkgName"), packageName);
        }
        // NEW_TASK is needed because the caller may pass a non-Activity context, and startActivity
        // from such a context requires that flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        setmTopBarCenterTitleText("设置");
        // Prefixes the version name from the package manager, so "2.1.0" shows as "V2.1.0"; if the
        // lookup fails the text is just "V".
        versionText.setText("V" + getVersionName(getContext()));
    }

    /**
     * Returns the empty string when the package cannot be found, after printing the stack trace.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
