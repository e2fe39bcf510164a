/*
 * Stores one playback progress int per video URL in the video_progress table, with save, read and
 * delete keyed by URL. Every method pairs getDatabase with closeDatabase in a finally block and
 * begins a transaction in between; the shared VideoProgressDatabaseManager counts opens and, when
 * the count returns to zero, ends that transaction and closes the database, so a change commits
 * only if setTransactionSuccessful ran first. saveProgress picks update or insert by calling
 * hasRecord first.
 */
package com.peltebex.weddinglightning.video;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.log.Logger;
import com.peltebex.weddinglightning.dbhelper.bean.VideoProgressBean;

public class VideoProgressDao {
    private static VideoProgressDao instance;
    private static String progressKey = "video_progress";
    private static String urlKey = "video_url";

    private SQLiteDatabase getDatabase(Context mContext) {
        return VideoProgressDatabaseManager.getInstance(mContext).open();
    }

    /**
     * Lazily creates the one shared instance; the method is synchronized, so later callers get the
     * object the first caller built.
     */
    public synchronized static VideoProgressDao getInstance() {
        if (null == instance) {
            synchronized (VideoProgressDao.class) {
                if (null == instance) {
                    instance = new VideoProgressDao();
                }
            }
        }

        return instance;
    }

    private void closeDatabase(Context mContext) {
        VideoProgressDatabaseManager.getInstance(mContext).close();
    }

    /**
     * True when at least one row has video_url equal to bean.url; any exception yields false,
     * which makes saveProgress insert. The cursor closes in finally before the database is
     * released.
     */
    private boolean hasRecord(Context mContext, VideoProgressBean bean) {
        Cursor cursor = null;
        SQLiteDatabase database = getDatabase(mContext);

        try {
            database.beginTransaction();

            cursor = database.query(
                    "video_progress",
                    new String[]{"_id", urlKey, progressKey},
                    urlKey + "=?",
                    new String[]{bean.url},
                    null,
                    null,
                    null);

            if (cursor.getCount() > 0) {
                database.setTransactionSuccessful();
                return true;
            } else {
                database.setTransactionSuccessful();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase(mContext);
        }
    }

    /**
     * Writes only the progress column on every row whose video_url matches; zero matching rows
     * changes nothing and is not reported.
     */
    private void updateRecord(Context mContext, VideoProgressBean bean) {

        SQLiteDatabase database = getDatabase(mContext);
        if (null == database) {
            return;
        }

        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(progressKey, bean.progress);

            database.update("video_progress",
                    values, urlKey + "=?", new String[]{bean.url});
            database.setTransactionSuccessful();
            Logger.e("update", bean.url+":"+bean.progress);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(mContext);
        }
    }

    /**
     * Synchronized so the hasRecord check and the write run under this instance's lock, and two
     * saves here cannot both insert one URL. Example: saving URL A at 30 inserts a row; saving A
     * at 45 then updates it to 45.
     */
    public synchronized void saveProgress(Context mContext, VideoProgressBean bean) {
        boolean hasRecord = hasRecord(mContext, bean);
        Logger.e("database","database:"+hasRecord);
        if (hasRecord) {
            updateRecord(mContext, bean);
        } else {
            SQLiteDatabase database = getDatabase(mContext);
            if (null == database) {
                return;
            }
            try {
                database.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(progressKey, bean.progress);
                values.put(urlKey, bean.url);
                database.insert("video_progress", "_id", values);

                Logger.e(bean.url + "插入成功");
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(mContext);
            }
        }
    }

    /**
     * 删除一条播放进度
     */
    public void deleteProgress(Context mContext,String url){
        SQLiteDatabase database = getDatabase(mContext);
        if(null==database)
            return;
        try {
            database.beginTransaction();
            // url+"" turns a null url into the text "null", so a null argument deletes rows whose
            // url is that text instead of failing.
            database.delete("video_progress", urlKey + "=?", new String[]{url+""});
            Logger.e("删除成功:"+url);
            database.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeDatabase(mContext);
        }
    }

    /**
     * Returns 0 when no row matches or on any exception; if several rows match, the loop keeps the
     * value of the last row the cursor yields.
     */
    public int getProgress(Context mContext, String url) {
        int progress = 0;
        Cursor cursor = null;
        SQLiteDatabase database = getDatabase(mContext);
        try {
            database.beginTransaction();

            cursor = database.query("video_progress",
                    new String[]{progressKey}, urlKey + "=?", new String[]{url},
                    null, null, null, null);

            while (cursor.moveToNext()) {
                progress = cursor.getInt(cursor.getColumnIndex(progressKey));
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase(mContext);
        }

        return progress;
    }
}
