package cache;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache folder.
 */
public final class CacheManager {
    private static long currentSize;

    private CacheManager() {
    }

    /** Measures the cache once at start; {@link #getCurrentSize} shows that value. */
    public static void initialize(Context context) {
        currentSize = sizeOf(context.getCacheDir());
    }

    /** The size measured at start or after the last clearing, as text (e.g. "2.5 MB"). */
    public static String getCurrentSize(Context context) {
        return Formatter.formatShortFileSize(context, currentSize);
    }

    /** The size of the cache folder now, as text. */
    public static String getCacheSize(Context context) {
        return Formatter.formatShortFileSize(context, sizeOf(context.getCacheDir()));
    }

    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        currentSize = sizeOf(context.getCacheDir());
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
