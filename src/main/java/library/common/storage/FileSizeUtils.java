/*
 * Measures and clears the app's cache folders. getDirSize adds up file lengths through a directory
 * tree, and formatSize turns the byte total into a two-decimal KB, MB, GB or TB string.
 * getCacheSizeText and clearCache apply these to the internal cache and, when external storage is
 * mounted, to the external cache too.
 */
package library.common.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class FileSizeUtils {

    /**
     * 取得文件夹大小
     */
    public static long getDirSize(File f) throws Exception {
        long size = 0;
        File flist[] = new File[0];
        try {
            // For a null f or a non-directory, the catch below returns the sum so far, which is 0.
            // A failure partway through gives a partial total rather than an error.
            flist = f.listFiles();
            for (int i = 0, j = flist.length; i < j; i++) {
                if (flist[i].isDirectory()) {
                    // Each recursive level catches its own failures, so one unreadable subfolder
                    // drops only its own contents.
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 文件大小（单位byte）
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes reads "0KB". For example, 1536 bytes gives 1.5 KB, printed as
        // "1.50KB", and 1048576 bytes passes on to "1.00MB".
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取app缓存大小
     */
    public static String getCacheSizeText(final Context cx) throws Exception {
        // 得到缓存的大小
        long cacheSize = getDirSize(cx.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null, and getDirSize then adds 0.
            cacheSize += getDirSize(cx.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context cx) {
        // 清除数据缓存
        deleteRecursively(cx.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteRecursively(cx.getExternalCacheDir());
        }
        // 清除WebView缓存数据库
        cx.deleteDatabase("WebView.db");
        cx.deleteDatabase("WebViewCache.db");
    }

    // 删除文件
    private static boolean deleteRecursively(File file) {
        // Children are deleted depth first, and the walk stops at the first child that cannot be
        // deleted. The final delete also removes the directory passed in, so clearCache removes
        // the cache folders themselves, not just their contents.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file != null && file.delete();
    }

}
