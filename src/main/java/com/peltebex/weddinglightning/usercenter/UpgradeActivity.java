/*
 * Full-screen upgrade prompt driven by the Bugly Beta upgrade module. onCreate reads the pending
 * UpgradeInfo to fill in the version name and release notes, and sets the download button label
 * from the current strategy task. It also registers a download listener that rewrites the label
 * with status and percent progress; onDestroy unregisters it. The upgrade type decides whether the
 * prompt can be dismissed: type 1 shows a cancel button and allows touch-outside and back, while
 * type 2 hides the button and ignores both. refreshDownloadState is the one mapping from task
 * status to button text, and every path uses it.
 */
package com.peltebex.weddinglightning.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.weddinglightning.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeActivity extends AppCompatActivity {
    private TextView versionNameText;
    private TextView infoText;
    private ImageView bannerImage;
    private TextView noButton;
    private TextView downloadButton;

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Maps the task status to the button label, and unknown statuses leave the current text
     * untouched. DELETED and FAILED fall back to the same label as INIT, so the user can start
     * again.
     */
    public void refreshDownloadState(DownloadTask task) {
        // 根据下载任务状态设置下载按钮文字
        switch (task.getStatus()) {
            case DownloadTask.INIT: {
                downloadButton.setText("立即升级");
                break;
            }
            case DownloadTask.DOWNLOADING: {
                downloadButton.setText("下载中");
                break;
            }
            case DownloadTask.PAUSED: {
                downloadButton.setText("继续下载");
                break;
            }
            case DownloadTask.COMPLETE:
                downloadButton.setText("安装");
                break;
            case DownloadTask.DELETED:
            case DownloadTask.FAILED: {
                downloadButton.setText("立即升级");
                break;
            }
            default:
                break;
        }
    }


    // Activity退出动画
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade replaces the default exit transition on every close
        // path, including both buttons and back.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only for upgrade type 1. For type 2, any other type, or no upgrade
        // info, the press is swallowed and the screen stays.
        if (Beta.getUpgradeInfo() != null) {
            // 升级类型为1时，点击返回按钮关闭弹框
            if (Beta.getUpgradeInfo().upgradeType == 1) {
                super.onBackPressed();
            }
            // 升级类型为2时，返回按钮不响应
            else if (Beta.getUpgradeInfo().upgradeType == 2) {
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏，深色字体
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
        // Read before layout so the version name, the notes and the dismiss rules all come from
        // the same info; the code below assumes it is non-null.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        setContentView(com.peltebex.weddinglightning.R.layout.dialog_upgrade_new);
        versionNameText = findView(com.peltebex.weddinglightning.R.id.tv_upgrade_version_name);
        infoText = findView(com.peltebex.weddinglightning.R.id.tv_upgrade_info);
        noButton = findView(com.peltebex.weddinglightning.R.id.tv_upgrade_no);
        downloadButton = findView(com.peltebex.weddinglightning.R.id.tv_upgrade_download);
        // Sets the label from any task that already exists, so a download started earlier shows
        // its real state when the prompt reopens.
        refreshDownloadState(Beta.getStrategyTask());
        // Appends the version name to the text already in the layout, which keeps the layout's
        // prefix.
        versionNameText.setText(versionNameText.getText().toString() + upgradeInfo.versionName);
        infoText.setText(upgradeInfo.newFeature);
        bannerImage = findView(com.peltebex.weddinglightning.R.id.iv_beta_upgrade_banner);
        // Pulls the banner up by 46dp through a negative top margin; its layout params must be
        // FrameLayout params for the cast to hold.
        int negativeMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_46);
        FrameLayout.LayoutParams  layoutParams = (FrameLayout.LayoutParams)bannerImage.getLayoutParams();
        layoutParams.topMargin = negativeMargin;
        bannerImage.setLayoutParams(layoutParams);

        // 注册按钮事件
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTask downloadTask = Beta.startDownload();
                refreshDownloadState(downloadTask);
                // Closes the prompt only when the download is actually running; other states such
                // as paused or complete keep it open with the refreshed label.
                if (downloadTask.getStatus() == DownloadTask.DOWNLOADING) {
                    finish();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any download before closing, so declining does not leave a transfer
                // running.
                Beta.cancelDownload();
                finish();
            }
        });

        // 注册下载监听器
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                refreshDownloadState(downloadTask);
                // Runs after refreshDownloadState so the failure text replaces the label that
                // method set for FAILED.
                downloadButton.setText("下载失败");
            }

            @Override
            public void onReceive(DownloadTask downloadTask) {
                refreshDownloadState(downloadTask);
                // Multiplies by 100L before the long division, so the percent is a whole number
                // before it becomes a float. For example, 512 of 2048 bytes gives 25.0 and shows
                // "下载中：25.0%", and a total of zero shows 0 instead of dividing by zero.
                float progress = downloadTask.getTotalLength() == 0 ? 0
                        : downloadTask.getSavedLength() * 100L / downloadTask.getTotalLength();
                downloadButton.setText("下载中：" + progress + "%");
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                refreshDownloadState(downloadTask);
            }
        });

        // 根据升级类型决定弹框能否取消
        if (upgradeInfo.upgradeType == 1) {
            // Type 1 lets a tap outside close the activity and shows the cancel button, while type
            // 2 blocks both, matching onBackPressed; any other type leaves the defaults.
            this.setFinishOnTouchOutside(true);
            noButton.setVisibility(View.VISIBLE);
        } else if (upgradeInfo.upgradeType == 2) {
            this.setFinishOnTouchOutside(false);
            noButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the listener, which updates this activity's
        // button, stops receiving events once the screen is gone.
        Beta.unregisterDownloadListener();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
