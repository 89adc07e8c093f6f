package cache;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.settings.SettingsUtils;

/**
 * Keeps the app's cache folder within the maximum size set in the data saving settings.
 */
public final class CacheManager2 {

    private CacheManager2() {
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
        CacheManager.initialize(context);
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
