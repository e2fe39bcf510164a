package library.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Response bodies kept on disk under the request's cache key, each for a given number of
 * seconds. One file per key in the app's cache folder: the expiry time in milliseconds, a newline,
 * then the body.
 */
public class CacheStore {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static CacheStore instance;
    private final File dir;

    private CacheStore(Context context) {
        dir = new File(context.getCacheDir(), "http_cache");
        dir.mkdirs();
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void put(String key, String value, int seconds) {
        // Clearing the app's cache removes the folder too.
        dir.mkdirs();
        File file = fileOf(key);
        String content = (System.currentTimeMillis() + seconds * 1000L) + "\n" + value;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(UTF8));
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * The stored body, or null when there is none or it has expired.
     */
    public synchronized String get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        String content = new String(bytes, UTF8);
        int newline = content.indexOf('\n');
        try {
            if (newline > 0 && Long.parseLong(content.substring(0, newline)) > System.currentTimeMillis()) {
                return content.substring(newline + 1);
            }
        } catch (NumberFormatException ignored) {
        }
        file.delete();
        return null;
    }

    private File fileOf(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b & 0xFF));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
