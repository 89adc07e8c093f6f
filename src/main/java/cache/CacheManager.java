package cache;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.settings.SettingsUtils;

/**
 * Size, clearing and size limit of the app's cache folder.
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

    /**
     * Deletes the oldest cached files until the folder fits the maximum (pref_cache_max_size, in MB).
     */
    public static void applyMaxSize(Context context) {
        long maxBytes = SettingsUtils.getInstance().getCacheMaxSizeInt() * 1024L * 1024L;
        List<File> files = new ArrayList<>();
        collect(context.getCacheDir(), files);
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.size() && size > maxBytes; i++) {
            size -= files.get(i).length();
            files.get(i).delete();
        }
        initialize(context);
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, files);
                } else {
                    files.add(child);
                }
            }
        }
    }
}
