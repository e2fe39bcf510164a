/*
 * File helpers for the app's files and cache folders and the system data directory. Three save
 * methods write a byte array to a path under one of those folders. Two read methods load a whole
 * file into bytes or into a decoded Bitmap. Three queries report space on the data partition in
 * MB. In the read and write methods, I/O failures are printed and reported as false or null
 * instead of being thrown.
 */
package library.common.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The space queries multiply block size by block count as longs, then divide by 1024 twice using
 * integer division. For example, 1,000,000 blocks of 4096 bytes make 4,096,000,000 bytes, reported
 * as 3906 MB. getUsedStorageMb subtracts two such truncated figures, so it can be 1 MB off from
 * converting the used bytes directly.
 */
public class FileStorage {

    /**
     * 获取data目录路径（/data/）.
     *
     * @return data目录路径
     */
    public static String getDataDirectoryPath() {
        // 获得data目录路径（/data/）
        return Environment.getDataDirectory().getPath();
    }

    /**
     * 获取当前应用/data/data/包名/files/目录路径
     *
     * @param context 上下文
     * @return 当前应用/data/data/package_name/files/目录路径
     */
    public static String getFilesDirPath(final Context context) {
        // 获得/data/data/包名/files/目录路径方法一
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 保存字节数组到当前应用/data/data/包名/files/目录下
     *
     * @param context 上下文
     * @param content 要保存的内容字节数组
     * @param filePath 文件相对路径
     * @return 保存成功返回true，否则false
     */
    public static boolean saveBytesToFilesDir(final Context context,
                                              final byte[] content, final String filePath) {
        // 通过context得到files目录路径
        final File filesDir = context.getFilesDir();
        // filePath may contain subfolders, but none are created. If a parent folder is missing,
        // both createNewFile and the stream fail, and the method returns false.
        final File file = new File(filesDir, filePath);
        // 文件不存在则创建文件
        if (!file.exists()) {
            // A failure here is only printed. The write below still decides the result, and
            // FileOutputStream creates the file itself if it is still missing.
            try {
                // 创建文件
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos = null;
        try {
            // The stream opens without append, so an existing file is cut to zero length and
            // replaced by content.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(content);
            bos.flush();
            // true is returned only after the flush succeeds. The finally block still closes the
            // stream, and a close failure is printed without changing the result.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存字节数组到data目录下
     *
     * @param content  要保存的内容字节数组
     * @param filePath 文件相对路径
     * @return 保存成功返回true，否则false
     */
    public static boolean saveBytesToDataDir(final byte[] content, final String filePath) {
        // 得到data目录
        final File filesDir = new File(getDataDirectoryPath());
        // Same steps as saveBytesToFilesDir, but filePath is resolved against the path from
        // getDataDirectoryPath.
        final File file = new File(filesDir, filePath);
        // 文件不存在则创建文件
        if (!file.exists()) {
            try {
                // 创建文件
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(content);
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将指定文件读入字节数组
     *
     * @param filePath 文件路径（包括文件名）
     * @return 文件字节流
     */
    public static byte[] readBytes(String filePath) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(filePath));
            // The file is copied in 8 KB chunks into an in-memory buffer, so the whole file must
            // fit in memory. A missing file or a read error returns null, never a partial array.
            final byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                bos.flush();
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect and does not throw, so the input
                // stream is closed right after it.
                if (bos != null) {
                    bos.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得data总存储空间
     *
     * @return data总存储空间（单位：MB）
     */
    public static long getTotalStorageMb() {
        // 获得一个磁盘状态对象
        final StatFs stat = new StatFs(getDataDirectoryPath());
        // 获取Block的大小(单位：byte)
        final long blockSize =stat.getBlockSize();
        // 获取所有Block数目
        final long totalBlocks = stat.getBlockCount();
        // 根据上面两者的乘积计算总空间（单位:byte）,再转换为MB
        return totalBlocks * blockSize / 1024 / 1024;
    }

    /**
     * 读取图片文件
     *
     * @param filePath 文件路径（包括文件名）
     * @return 解码得到的图片
     */
    public static Bitmap readBitmap(final String filePath) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedInputStream in = null;
        Bitmap bitmap = null;
        try {
            in = new BufferedInputStream(new FileInputStream(filePath));
            final byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                bos.flush();
            }
            final byte[] bytes = bos.toByteArray();
            // decodeByteArray returns null for bytes that are not a decodable image, so null can
            // mean either a read failure or an undecodable file. The image is decoded at full
            // size, since no options are passed.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前应用/data/data/包名/cache/目录路径
     *
     * @param context 上下文
     * @return 当前应用/data/data/package_name/cache/目录路径
     */
    public static String getCacheDirPath(final Context context) {
        // 获得/data/data/包名/cache/目录路径方法一
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 保存字节数组到当前应用/data/data/包名/cache/目录下
     *
     * @param context  上下文
     * @param content  要保存的内容字节数组
     * @param filePath 文件相对路径
     * @return 保存成功返回true，否则false
     */
    public static boolean saveBytesToCacheDir(final Context context,
                                              final byte[] content, final String filePath) {
        // 通过context得到cache目录路径
        final File cacheDir = context.getCacheDir();
        // Same write steps as saveBytesToFilesDir, but rooted at the cache directory. Files saved
        // here are also removed by FileSizeUtils.clearCache.
        final File file = new File(cacheDir, filePath);
        // 文件不存在则创建文件
        if (!file.exists()) {
            try {
                // 创建文件
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(content);
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获得data可用存储空间
     *
     * @return data可用存储空间（单位：MB）
     */
    public static long getAvailableStorageMb() {
        // 获得一个磁盘状态对象
        final StatFs stat = new StatFs(getDataDirectoryPath());

        // 获取Block的大小(单位：byte)
        final long blockSize = stat.getBlockSize();

        // 获取可用Block数目
        final long availableBlocks = stat.getAvailableBlocks();

        // 根据上面两者的乘积计算可用空间（单位:byte）,再转换为MB
        return availableBlocks * blockSize / 1024 / 1024;
    }

    /**
     * 获得data已用存储空间
     *
     * @return data已用存储空间（单位：MB）
     */
    public static long getUsedStorageMb() {
        // 两者均已是MB，无需再换算
        return getTotalStorageMb() - getAvailableStorageMb();
    }

}
