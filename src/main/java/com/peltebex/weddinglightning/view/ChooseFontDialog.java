/*
 * Shows the fonts a card needs and downloads them on request, one after another on a background
 * thread. Each download goes to a ".part" file beside FontManager's target path and is renamed
 * when complete. Fonts that FontManager already reports as present are skipped, so a retry after a
 * failure carries on from the first missing font. Progress and failure text reach the views
 * through a main-thread handler. Once every font is done and the dialog is still showing, it
 * closes and calls onConfirm, then onAction.
 */
package com.peltebex.weddinglightning.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.FontBeanDataList;
import com.peltebex.weddinglightning.manager.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import library.special.dialog.DialogUtils;

/**
 * Lists the fonts a card uses that are not on the device and, when the user confirms, downloads
 * them into FontManager's folder; once all are there the dialog closes and the listener goes on
 * to the card. A failed download leaves the dialog open with the error, to try again.
 */
public class ChooseFontDialog extends Dialog {
    private final Activity activity;
    private final List<FontBeanDataList> fonts;
    private final OnFontDialogActionListener listener;
    /**
     * Bound to the main looper because the download thread must not touch the views itself, so
     * every text or button change is posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView progressView;
    private TextView downloadView;

    public ChooseFontDialog(Activity activity, List<FontBeanDataList> fonts, OnFontDialogActionListener listener) {
        super(activity);
        this.activity = activity;
        this.fonts = fonts;
        this.listener = listener;
    }

    /**
     * Sets the window up and shows the dialog.
     *
     * @param fullWidth            the window spans the screen's width
     * @param cancelable           back key closes it
     * @param cancelOnTouchOutside a touch outside closes it
     * @param animStyle            window animation style
     * @param dimBehind            dim the screen behind it
     * @param gravity              where the window sits
     * @param showFontSizes        list each font with its size
     */
    public void showDialog(boolean fullWidth, boolean cancelable, boolean cancelOnTouchOutside, int animStyle,
                           boolean dimBehind, int gravity, boolean showFontSizes) {
        // Must come before setContentView, since Android rejects window features once content is
        // set; for that reason showDialog runs only once per dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_font);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        StringBuilder names = new StringBuilder();
        for (FontBeanDataList font : fonts) {
            names.append(font.font_name);
            if (showFontSizes) {
                // font_size is in bytes: 3145728 / 1048576 gives "(3.0M)".
                names.append(String.format(" (%.1fM)", font.font_size / 1048576f));
            }
            names.append('\n');
        }
        ((TextView) findViewById(R.id.tv_font_names)).setText(names.toString().trim());
        progressView = (TextView) findViewById(R.id.tv_font_progress);
        downloadView = (TextView) findViewById(R.id.tv_font_download);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        findViewById(R.id.tv_font_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogUtils.placeWindow(this, fullWidth, gravity, animStyle, dimBehind);
        show();
    }

    /**
     * The older screens' name for showDialog.
     */
    public void show(boolean fullWidth, boolean cancelable, boolean cancelOnTouchOutside, int animStyle,
                     boolean dimBehind, int gravity, boolean showFontSizes) {
        showDialog(fullWidth, cancelable, cancelOnTouchOutside, animStyle, dimBehind, gravity, showFontSizes);
    }

    private void download() {
        // Stays disabled until showFailure turns it back on, so repeated taps cannot start
        // parallel downloads.
        downloadView.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                for (int i = 0; i < fonts.size(); i++) {
                    FontBeanDataList font = fonts.get(i);
                    // Posted before the existence check, so skipped fonts still advance the count,
                    // e.g. "(2/3)" for the second of three.
                    showProgress("正在下载 " + font.font_name + " (" + (i + 1) + "/" + fonts.size() + ")");
                    if (FontManager.getInstance().isFontExist(activity, font.font_name)) {
                        continue;
                    }
                    try {
                        saveFont(client, font);
                    } catch (Exception e) {
                        showFailure(font.font_name + " 下载失败，请重试");
                        // Stops at the first failure, leaving the later fonts untouched and the
                        // listener uncalled.
                        return;
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The thread can finish after the user cancelled or the activity closed;
                        // in that case nothing is dismissed and the listener is not called.
                        if (!isShowing() || activity.isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        // Both are called, one after the other; their empty defaults let a
                        // listener override only the one it uses.
                        listener.onConfirm();
                        listener.onAction();
                    }
                });
            }
        }).start();
    }

    private void saveFont(OkHttpClient client, FontBeanDataList font) throws Exception {
        File target = FontManager.getInstance().fontFile(activity, font.font_name);
        // The partial file keeps a half-written download away from the target path until the copy
        // finishes.
        File part = new File(target.getPath() + ".part");
        // The result of mkdirs is ignored; if the folder cannot be made, the later
        // FileOutputStream throws and counts as a failed download.
        target.getParentFile().mkdirs();
        Response response = client.newCall(new Request.Builder().url(font.url).build()).execute();
        try {
            // A response outside the 2xx range becomes an exception, which download() reports as a
            // failure.
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            // Closed in finally so the connection is released on an error status or a broken
            // stream too.
            response.close();
        }
        // renameTo reports failure by returning false, so that is turned into an exception like
        // the other errors.
        if (!part.renameTo(target)) {
            throw new java.io.IOException("rename " + part);
        }
    }

    private void showProgress(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread because the background thread cannot set view text.
                progressView.setText(text);
            }
        });
    }

    private void showFailure(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressView.setText(text);
                downloadView.setEnabled(true);
            }
        });
    }

    public void dismissDialog() {
        // Guarded so it can be called on a dialog that is already closed.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Called once every font is on the device; the two card versions listen under either name.
     */
    public interface OnFontDialogActionListener {
        /**
         * Both methods have empty defaults, so a listener implements whichever name it uses.
         */
        default void onConfirm() {
        }

        default void onAction() {
        }
    }
}
