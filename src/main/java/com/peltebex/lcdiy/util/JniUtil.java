/*
 * Downloads a zipped package of native libraries on a background thread and unpacks it into the
 * app's private unity_libs directory. It then records the loaded status and the version in
 * preferences and posts the outcome to the one listener on the main thread. The instance is
 * process-wide, so whichever listener was set last receives the result of any download still
 * running.
 */
package com.peltebex.lcdiy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import library.util.PreferenceUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the 3D engine's native libraries: downloads the package of a version, unpacks it into
 * the app's own library folder and remembers which version is there.
 */
public class JniUtil {
    public static final int LIBRARY_LOAD_STATUS_NONE = 0;
    public static final int LIBRARY_LOAD_STATUS_LOADED = 1;
    /**
     * Preference keys; the loaded status is written only after the whole unzip has succeeded.
     */
    private static final String STATUS_KEY = "unity_library_status";
    private static final String VERSION_KEY = "unity_version";
    private static final JniUtil INSTANCE = new JniUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadStatusListener listener;

    public interface DownloadStatusListener {
        void onComplete(Context context);

        void onZipError(Context context);
    }

    public static JniUtil getInstance() {
        return INSTANCE;
    }

    public void setOnDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
    }

    public int getLibraryStatus(Context context) {
        return PreferenceUtil.getInstance().getInt(context, STATUS_KEY, LIBRARY_LOAD_STATUS_NONE);
    }

    public File getLibraryDir(Context context) {
        return context.getDir("unity_libs", Context.MODE_PRIVATE);
    }

    public void loadLibrary(final Context context, final String version, final String url) {
        // File and preference work on the background thread uses the application context, so it
        // does not depend on the caller's activity staying alive.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                } catch (IOException | IllegalArgumentException e) {
                    Logger.e("unity_3d", "library download failed: " + e.getMessage());
                    report(context, false);
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        Logger.e("unity_3d", "library download failed: " + response.code());
                        report(context, false);
                        return;
                    }
                    // A failed unzip can leave some files already written, while the stored status
                    // and version keep their earlier values.
                    unzip(response.body().byteStream(), getLibraryDir(app));
                } catch (IOException e) {
                    report(context, false);
                    return;
                } finally {
                    // Closed whether or not the unzip worked, which frees the connection; the
                    // preference writes below run only after a successful unzip.
                    response.close();
                }
                PreferenceUtil.getInstance().putInt(app, STATUS_KEY, LIBRARY_LOAD_STATUS_LOADED);
                PreferenceUtil.getInstance().putString(app, VERSION_KEY, version);
                report(context, true);
            }
        }).start();
    }

    private void report(final Context context, final boolean complete) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (complete) listener.onComplete(context);
                else listener.onZipError(context);
            }
        });
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        // The trailing separator makes the prefix check exact: with root /x/unity_libs/, an entry
        // that resolves to /x/unity_libs2/a fails. Any entry that leads out of the folder, such as
        // ../a.so, ends the unzip with an IOException.
        String root = dir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File out = new File(dir, entry.getName());
            if (!out.getCanonicalPath().startsWith(root)) throw new IOException("bad entry " + entry.getName());
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            // A file entry may come before any entry for its directory, so the parent folders are
            // created for each file.
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                // read returns -1 at the end of the current entry, which ends this copy;
                // getNextEntry then moves on to the next entry.
                for (int n; (n = zip.read(buffer)) > 0; ) os.write(buffer, 0, n);
            } finally {
                os.close();
            }
        }
        zip.close();
    }
}
