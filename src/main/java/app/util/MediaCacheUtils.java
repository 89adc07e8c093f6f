/*
 * Resolves file locations for cached and downloaded media and keeps the private cache folder
 * small. Cache lookups go through getCacheFile, which creates the media_cache folder under the app
 * cache dir and runs trimCache on it before returning a path, so every lookup may delete older
 * files. The remaining helpers report directory sizes, clear or delete files, guess a MIME type
 * from a URL and format byte counts for display.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.settings.SettingsUtils;
import cache.FileCache;
import logging.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class MediaCacheUtils {

    private static final String DEFAULT_SUBFOLDER = "media_cache";

    private static File getCacheFile(Context context, String fileName) {
        File cacheRoot = new File(context.getCacheDir(), DEFAULT_SUBFOLDER);
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }

        // A failure while trimming is logged as non-fatal, and the path is still returned.
        try {
            trimCache(cacheRoot);
        } catch (Exception e) {
            AppUtils.logNonFatal(e, "Error freeing up space");
        }

        return new File(cacheRoot + "/" + fileName);
    }

    public static File getDownloadFile(Context context, String url, String folder) {
        String fileName = FileCache.fileNameFor(url);

        String downloadFolder = SettingsUtils.getInstance().getDownloadFolderForUrl(url);
        // From Android 11 on, the folder from settings is replaced by Boost inside the public
        // Pictures directory; the optional subfolder is then appended and the folders are created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Boost";
        }
        if (!TextUtils.isEmpty(folder)) {
            downloadFolder += ("/" + folder);
        }

        File dl = new File(downloadFolder);
        dl.mkdirs();
        return new File(downloadFolder + "/" + fileName);
    }

    public static File getCacheFileForUrl(Context context, String url) {
        return getCacheFile(context, FileCache.fileNameFor(url));
    }

    public static void clearDirectory(File dir) {
        if (isUsable(dir) && dir.isDirectory()) {
            File[] list = dir.listFiles();
            if (list != null && list.length > 0) {
                for (File file : list) {
                    file.delete();
                }
            }
        }
    }

    public static void deleteFile(File f) {
        if (f != null && f.exists()) {
            boolean d = f.delete();
            Logger.log("Deleted %s %s", f.getName(), d);
        } else {
            Logger.log("File does not exist");
        }
    }

    public static void trimCache(File cacheDir) {
        File[] files = cacheDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        int dirSize = 0;
        for (File file : files) {
            dirSize += file.length();
        }

        // dir size big
        if (dirSize > 1024 * 1024 * 100) { // 100 MB
            Logger.log("Max dir size reached");
            int ten_percent = (int) (files.length * 0.1 + 1); // clear 10%
            Arrays.sort(files, new LastModifiedComparator());
            for (int k = 0; k < files.length && k < ten_percent; k++) {
                Logger.log("Deleted " + files[k].getAbsolutePath());
                files[k].delete();
            }
        }

        // file count big
        if (files.length > 5) {
            Logger.log("Max file count reached");
            Arrays.sort(files, new LastModifiedComparator());
            for (int k = 0; k < files.length - 5; k++) {
                Logger.log("Deleted " + files[k].getAbsolutePath());
                files[k].delete();
            }
        }


    }

    /**
     * Orders files by last-modified time, ascending, so the oldest come first in the sorts above.
     */
    private static class LastModifiedComparator implements Comparator<File> {

        @Override
        public int compare(File f1, File f2) {
            if (f1.lastModified() > f2.lastModified()) {
                return 1;
            }
            else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            }
            return -1;
        }

    }

    /**
     * Counts only direct files; subfolders are skipped, not walked.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        if (isUsable(dir) && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // A URL with no extension, or with one the map doesn't know, falls back to image/jpeg.
        if (!TextUtils.isEmpty(extension)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        } else {
            type = "image/jpeg";
        }
        if (type != null) {
            return type;
        }
        return "image/jpeg";
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        // The exponent picks the prefix: 1536 bytes gives exp 1, so the output is 1.5 kB, using
        // 1024 as the base.
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        String pre = ("kMGTPE").charAt(exp-1) + "";
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
    }

    public static String formatBytes(long bytes, boolean si) {
        // si selects base 1000 with lowercase prefixes, or base 1024 with an i suffix: 1500 with
        // si gives 1.5 kB, and 1536 without it gives 1.5 KiB.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static boolean isUsable(File file) {
        return file != null && file.exists();
    }


}
