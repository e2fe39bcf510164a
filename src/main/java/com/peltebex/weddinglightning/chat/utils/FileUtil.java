package com.peltebex.weddinglightning.chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.peltebex.weddinglightning.PelteBexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The chat's own files (photos taken, voice recorded, files picked), all in one folder of the
 * app's cache.
 */
public class FileUtil {

    public enum FileType {
        IMG(".jpg"), AUDIO(".m4a"), VIDEO(".mp4"), FILE("");

        final String suffix;

        FileType(String suffix) {
            this.suffix = suffix;
        }
    }

    private static File folder() {
        File dir = new File(PelteBexApplication.getInstance().getCacheDir(), "chat");
        dir.mkdirs();
        return dir;
    }

    /** A new empty file of that kind, or null if none can be made. */
    public static File createFile(FileType type) {
        try {
            return File.createTempFile(type.name().toLowerCase() + "_", type.suffix, folder());
        } catch (IOException e) {
            return null;
        }
    }

    /** The path of a file of the chat's folder, by its name. */
    public static String getFilePath(String fileName) {
        return new File(folder(), fileName).getAbsolutePath();
    }

    /**
     * The path of a picked document: a file address as it is, other content copied into the
     * chat's folder first. Null if it cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = createFile(FileType.FILE);
        if (file == null) return null;
        try {
            String name = displayName(context, uri);
            if (name != null && file.delete() && file.mkdir()) file = new File(file, name);
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            copy(in, file);
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The shown name of a content address, or null if it has none. */
    private static String displayName(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (c == null) return null;
        try {
            if (!c.moveToFirst() || c.isNull(0)) return null;
            String name = new File(c.getString(0)).getName();
            return name.isEmpty() ? null : name;
        } finally {
            c.close();
        }
    }

    /** Writes in to file and closes in. */
    public static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
    }
}
