/*
 * Keeps a static reference to the running application, set in onCreate, for code that has no
 * Context. It also owns one RefWatcher that logs watched objects that are still reachable.
 * getContext throws NullPointerException if it is called before onCreate.
 */
package com.peltebex.weddinglightning;

import android.app.Application;
import android.content.Context;

import com.common.log.Logger;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PelteBexApplication extends Application {

    private static PelteBexApplication instance;

    private final RefWatcher refWatcher = new RefWatcher();

    public static PelteBexApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * The watcher that destroyed fragments are handed to, so that one still held after a
     * collection is reported.
     */
    public static RefWatcher getProxy(Context context) {
        // Casts the application context, so the context passed in must belong to this application.
        return ((PelteBexApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The download list (DownloadManagerAlphaActivity) works through FileDownloader.getImpl().
        FileDownloader.setup(this);
    }

    public static class RefWatcher {
        private final List<WeakReference<Object>> watched = new ArrayList<>();

        /**
         * Each call first sweeps the earlier references: any object not yet collected is logged
         * and kept, and cleared ones are dropped. Only then is the new object added. A leak is
         * therefore reported only on a later watch, and again on every call while it lives. No
         * collection is forced.
         */
        public synchronized void watch(Object ref) {
            List<WeakReference<Object>> alive = new ArrayList<>();
            for (WeakReference<Object> reference : watched) {
                Object old = reference.get();
                if (old != null) {
                    Logger.e("RefWatcher", "still held after destroy: " + old);
                    alive.add(reference);
                }
            }
            alive.add(new WeakReference<>(ref));
            watched.clear();
            watched.addAll(alive);
        }
    }
}
