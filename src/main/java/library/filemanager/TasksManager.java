/*
 * A single process-wide access point to the download table. getAllModels reads every row, ordered
 * by id, into models. deleteTask removes one row together with the file named in its path column.
 * A screen registers through a weak reference so the manager does not keep a closed screen alive;
 * after a delete, that screen, if still reachable, is told to refresh. The database helper is
 * built from the application instance the first time getInstance runs.
 */
package library.filemanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltebex.weddinglightning.PelteBexApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import library.filemanager.activity.DownloadManagerAlphaActivity;

/**
 * The downloaded files listed in the download table, and the screen that shows them.
 */
public class TasksManager {
    private static final String TABLE = "halobearunity";
    private static TasksManager instance;
    private final TasksManagerDBOpenHelper dbHelper;
    /**
     * Null when no screen is registered.
     */
    private WeakReference<DownloadManagerAlphaActivity> listener;

    private TasksManager() {
        dbHelper = new TasksManagerDBOpenHelper(PelteBexApplication.getInstance());
    }

    public static synchronized TasksManager getInstance() {
        if (instance == null) {
            instance = new TasksManager();
        }
        return instance;
    }

    public void registerListener(WeakReference<DownloadManagerAlphaActivity> listener) {
        this.listener = listener;
    }

    public void unregisterListener() {
        listener = null;
    }

    public List<TasksManagerModel> getAllModels() {
        List<TasksManagerModel> models = new ArrayList<>();
        // Columns are read by position, so their order here must match the indices used below;
        // try-with-resources closes the cursor.
        try (Cursor c = dbHelper.getReadableDatabase().query(TABLE,
                new String[]{"id", "name", "cover", "filename"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                models.add(new TasksManagerModel(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return models;
    }

    /**
     * Removes the task and its downloaded file, then has the registered screen redraw.
     */
    public void deleteTask(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = {String.valueOf(id)};
        try (Cursor c = db.query(TABLE, new String[]{"path"}, "id = ?", args, null, null, null)) {
            // An unknown id or a row without a path deletes no file, but the row delete below
            // still runs.
            if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                new File(c.getString(0)).delete();
            }
        }
        db.delete(TABLE, "id = ?", args);
        // get() returns null once the screen has been collected, so this one check covers both
        // that case and no registration.
        DownloadManagerAlphaActivity screen = listener == null ? null : listener.get();
        if (screen != null) {
            screen.notifyAdapterChanged();
        }
    }
}
