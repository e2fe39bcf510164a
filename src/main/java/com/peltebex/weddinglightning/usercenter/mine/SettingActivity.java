/*
 * The settings screen shows the app version and cache size and offers rows for the profile, the
 * system notification settings for this app, clearing the cache, checking for an upgrade and
 * logging out. start passes whether the user is logged in as an extra, and initView reads it to
 * show or hide the logout row. initView also binds every view, which initData and registerListener
 * then use, so initView must run before either of them. Most rows also record an analytics event
 * through CommonParams.putCommonParams; the upgrade row does not.
 */
package com.peltebex.weddinglightning.usercenter.mine;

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
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.LogoutHelper;
import com.tencent.bugly.beta.Beta;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import library.common.storage.FileSizeUtils;

/**
 * 个人设置.
 */
public  class SettingActivity extends HaloBaseHttpAppActivity {

    private LinearLayout myDataLayout;
    private LinearLayout myMessageLayout;
    private LinearLayout cacheClearLayout;
    private LinearLayout updateVersionLayout;
    private TextView loginOutView;
    private TextView versionText;
    private TextView cacheSizeText;
    /**
     * Read once from the intent in initView, and used only to decide whether the logout row is
     * visible.
     */
    private boolean loggedIn;
    private static final String loginTag = "TAG_LOGIN";

    /**
     * A Boolean is stored through putExtra's Serializable overload. A null value is stored as null
     * and read back by getBooleanExtra as the false default, which hides logout.
     */
    public static void start(Activity activity, Boolean success) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(loginTag, success);

        ActivityLauncher.startActivity(activity,
                intent,
                false);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("设置");
        // If the version lookup fails, getVersionName returns "", so the text is just "V".
        versionText.setText("V" + getVersionName(getContext()));
    }

    @Override
    public void initView() {
        super.initView();
        myDataLayout = (LinearLayout) findViewById(R.id.ll_my_data);
        cacheClearLayout = (LinearLayout) findViewById(R.id.ll_cache_clear);
        loginOutView = (TextView) findViewById(R.id.tv_login_out);
        myMessageLayout = (LinearLayout) findViewById(R.id.ll_my_message);
        updateVersionLayout = (LinearLayout) findViewById(R.id.ll_update_version);
        versionText = (TextView) findViewById(R.id.tv_code);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache);

        // A missing extra defaults to false, so a caller that bypasses start gets no logout row.
        loggedIn = getIntent().getBooleanExtra(loginTag, false);
        if (loggedIn) {
            loginOutView.setVisibility(View.VISIBLE);
        } else {
            loginOutView.setVisibility(View.GONE);
        }

        // The current cache size is shown as soon as the views are bound.
        refreshCacheSize();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        myDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人资料
                UserInfoActivity.start(getActivity());
                CommonParams.putCommonParams(getContext(), "mine_settings_info_click", new DataEventParams());
            }
        });
        myMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system details page for this app's package, where notifications can be
                // switched on or off.
                openAppSettings(getContext(), getPackageName());
                CommonParams.putCommonParams(getContext(), "mine_settings_newsonoff_click", new DataEventParams());
            }
        });

        cacheClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除缓存
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.clear_cache)
                        .positiveText(com.peltebex.weddinglightning.R.string.dialog_ok)
                        .negativeText(com.peltebex.weddinglightning.R.string.dialog_cancel)
                        .negativeColorRes(com.peltebex.weddinglightning.R.color.app_theme_color)
                        .positiveColorRes(com.peltebex.weddinglightning.R.color.app_theme_color)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // 执行清除操作
                                Glide.get(getActivity()).clearMemory();
                                FileSizeUtils.clearCache(getActivity());

                                // The size is recomputed after clearing so the label reflects the
                                // emptied cache before the toast appears.
                                refreshCacheSize();
                                ToastUtil.showToast(getActivity(), getString(R.string.clear_cache_over));
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                // The event is logged when the dialog opens, whether or not the user confirms.
                CommonParams.putCommonParams(getContext(), "mine_settings_clear_click", new DataEventParams());
            }
        });

        updateVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the upgrade check to the Bugly Beta library; this row logs no analytics
                // event.
                Beta.checkUpgrade();
            }
        });

        loginOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登出
                new MaterialDialog.Builder(SettingActivity.this)
                        .title("退出登录")
                        .positiveText(com.peltebex.weddinglightning.R.string.dialog_ok)
                        .negativeText(com.peltebex.weddinglightning.R.string.dialog_cancel)
                        .negativeColorRes(com.peltebex.weddinglightning.R.color.app_theme_color)
                        .positiveColorRes(com.peltebex.weddinglightning.R.color.app_theme_color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Logout first clears the app's own session through LogoutHelper,
                                // then the messaging login with no callback, and then shows the
                                // quick-login prompt. The dialog is dismissed before the activity
                                // finishes so its window does not outlive the activity.
                                LogoutHelper.logout(SettingActivity.this);
                                LoginBusiness.logout(null);
                                LoginGuard.getInstance().showQuickLogin(SettingActivity.this);
                                dialog.dismiss();
                                SettingActivity.this.finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                // The event is logged when the logout dialog opens, whether or not the user
                // confirms.
                CommonParams.putCommonParams(getContext(), "mine_settings_clear_loguot", new DataEventParams());
            }
        });
    }

    /**
     * Returns the installed versionName, or "" if the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Any exception from computing the size is printed and swallowed, and the label keeps its
     * previous text.
     */
    private void refreshCacheSize() {
        try {
            cacheSizeText.setText(FileSizeUtils.getCacheSizeText(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 9 and up, this opens the application-details settings screen with a "package:<name>"
     * URI. On older levels it targets InstalledAppDetails directly, passing the package name under
     * the "pkg" key on API 8 and under "com.android.settings.ApplicationPkgName" below that.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent mIntent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent.setData(Uri.fromParts("package", packageName, null));
        } else {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            final String mPackageName = (apiLevel == 8) ? "pkg" : "com.android.settings.ApplicationPkgName";
            mIntent.putExtra(mPackageName, packageName);
        }
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

}
