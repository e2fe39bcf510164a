/*
 * Opens the download database and creates its single table halobearunity. The table has an integer
 * primary key and five text columns. When the version rises, it empties the table instead of
 * changing its columns.
 */
package library.filemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.log.Logger;

public class TasksManagerDBOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "peltebex_download.db";
    public static final int DATABASE_VERSION = 4;

    public TasksManagerDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // As an INTEGER PRIMARY KEY, id is an alias for SQLite's rowid.
        String CREATE_T_USER = "CREATE TABLE IF NOT EXISTS halobearunity"
                + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR )",
                "id",
                "name",
                "url",
                "path",
                "cover",
                "filename");

        db.execSQL(CREATE_T_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.e("newVersion", oldVersion + "|new:" + newVersion);
        // The current version is 4, so any upgrade passes this test: every row is deleted, and the
        // table's layout stays as it was.
        if (newVersion >= 3) {
            db.delete("halobearunity", null, null);
        }
    }
}
