/*
 * Runs background work queued through intents, one intent at a time on the IntentService worker
 * thread: moderator checks, marking inbox messages read, and downloading media. The static start
 * methods pack an action string and extras that onHandleIntent matches by the same strings.
 * Downloads post progress under one notification id per URL or per list, and
 * updateProgressNotification filters repeated values through lastProgress. The cache variants
 * download into the external cache and, on Android 11 and later, copy the file out through
 * copyToDownloadFolder, which tries granted document-tree folders before MediaStore; they then
 * delete the cache file.
 */
package com.melvevo.reddit.services;

import com.melvevo.reddit.R;

import app.account.AccountDataManager;
import cache.FileCache;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;
import counts.InboxCount;
import logging.Logger;
import app.notification.DownloadNotifier;
import app.notification.MessageNotifier;
import app.settings.SettingsUtils;
import storage.StorageFeatures;
import app.util.AppUtils;
import app.util.DownloadNotificationStore;
import app.util.MediaCacheUtils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.documentfile.provider.DocumentFile;
public class RedditService extends IntentService {

    /**
     * Highest progress shown so far, shared by every download this service runs. Starting at -1
     * lets a first report of 0 through, and onComplete and onError reset it.
     */
    private int lastProgress = -1;

    public RedditService() {
        // IntentService uses this name for its worker thread.
        super("RedditService");
    }

    /**
     * Tries three destinations in order: the granted folder set for this media type, then the
     * default granted folder, then MediaStore. A granted folder is used only if its stored string
     * equals the string of a persisted permission URI exactly. A failed copy breaks out of the
     * loop and falls through to the next stage, so an IOException reaches the caller only when
     * MediaStore also fails.
     */
    private Uri copyToDownloadFolder(File sourceFile, String subfolder, String originalFilename, String mimeType) throws IOException {

        if (StorageFeatures.supportsCustomFolders()) {
            // Try the folders the user granted through the Storage Access Framework

            if (StorageFeatures.supportsTypeFolders()) {
                // If the user has selected a destination folder for this media type, try to use that one
                int destinationConfig = 0;
                // gif is tested first because a gif mime type also contains "image". For example,
                // "image/gif" gives 3, "image/jpeg" gives 1 and "video/mp4" gives 2; anything else
                // stays 0, the same slot the default stage reads below.
                if (mimeType.contains("gif")) {
                    destinationConfig = 3;
                } else if (mimeType.contains("image")) {
                    destinationConfig = 1;
                } else if (mimeType.contains("video")) {
                    destinationConfig = 2;
                }

                // Get the folder from the correct destination config
                String customFolder = SettingsUtils.getInstance().getSafDownloadFolder(destinationConfig);
                Logger.info("Destination folder %s", customFolder);

                // Only URIs the user granted persistently are candidates; a stored folder with no
                // matching permission is skipped without an error.
                List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
                for (UriPermission persistedUriPermission : persistedUriPermissions) {
                    Logger.debug("Persisted uri: %s", persistedUriPermission.getUri().getLastPathSegment());
                    String uriValue = persistedUriPermission.getUri().toString();
                    if (uriValue.equals(customFolder)) {
                        Uri customDestinationUri = persistedUriPermission.getUri();
                        try {
                            return copyToDocumentTree(sourceFile, customDestinationUri, subfolder, originalFilename, mimeType);
                        } catch (Exception ex) {
                            Logger.info("Failed to copy to custom folder %s", customFolder);
                            // Leaving the loop lets the default-folder stage run next.
                            break;
                        }
                    }
                }
            }

            // Also reached when the type stage found no match or failed. For a mime type that
            // mapped to 0 above, this repeats the same lookup and copy attempt.
            String customFolder = SettingsUtils.getInstance().getSafDownloadFolder(0);
            Logger.info("Destination default folder %s", customFolder);
            List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
            for (UriPermission persistedUriPermission : persistedUriPermissions) {
                Logger.debug("Persisted uri: %s", persistedUriPermission.getUri().getLastPathSegment());
                String uriValue = persistedUriPermission.getUri().toString();
                if (uriValue.equals(customFolder)) {
                    Uri customDestinationUri = persistedUriPermission.getUri();
                    try {
                        return copyToDocumentTree(sourceFile, customDestinationUri, subfolder, originalFilename, mimeType);
                    } catch (Exception ex) {
                        Logger.info("Failed to copy to default custom folder %s", customFolder);
                        break;
                    }
                }
            }
        }

        // Use MediaStore when no granted folder matches or copying to it failed

        Logger.info("Copy to default folder using MediaStore");

        return copyViaMediaStore(sourceFile, subfolder, originalFilename, mimeType);
    }

    /**
     * Inserts a hidden pending row, streams the bytes into it, then publishes it, and returns the
     * row's URI. Any IOException is re-thrown after the partial row is deleted.
     */
    private Uri copyViaMediaStore(File sourceFile, String subfolder, String originalFilename, String mimeType) throws IOException {

        final ContentResolver resolver = getContentResolver();
        Uri mediaStoreUri = null;
        OutputStream stream = null;

        // For example, subfolder "cats" gives "Pictures/<fixed app folder>/cats/"; a null or empty
        // subfolder keeps the file directly in the app folder.
        String relativePath = Environment.DIRECTORY_PICTURES + "/" + "Boost" + "/";
        if (!TextUtils.isEmpty(subfolder)) {
            relativePath += subfolder + "/";
        }
        Logger.debug("Copy %s from cache to %s", sourceFile, relativePath);

        boolean isImage = mimeType.startsWith("image");

        // Images go to the images collection, everything else to the video collection
        Uri collection;
        // Only the "image" prefix is tested, so every other type, including gifs rewritten to
        // "video/mp4", goes to the video collection.
        if (isImage) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, originalFilename);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // While IS_PENDING is 1 the row stays hidden from other apps; it is cleared at the end,
        // once all bytes are written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        try {
            mediaStoreUri = resolver.insert(collection, values);

            if (mediaStoreUri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            stream = resolver.openOutputStream(mediaStoreUri);

            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }

            try (InputStream fis = new FileInputStream(sourceFile)) {
                int n;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of file, which ends the loop.
                while ((n = fis.read(buffer)) > 0) {
                    stream.write(buffer, 0, n);
                }
            }

            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // This publishing step makes the entry visible; it is skipped if the copy throws.
            resolver.update(mediaStoreUri, values, null, null);
        } catch (IOException e) {
            // Unable to create a new entry, or couldn't copy data from the cache file:
            // Delete the pending MediaStore entry and re-throw the exception.
            if (mediaStoreUri != null) {
                // This covers both a failed open and a failed copy, so no empty or half-written
                // entry remains.
                resolver.delete(mediaStoreUri, null, null);
            }
            throw e;
        } finally {
            // Closing in finally releases the stream on the success path and on the failure path.
            if (stream != null) {
                stream.close();
            }
        }
        return mediaStoreUri;
    }

    /**
     * Creates a file inside a granted document tree, under a named subfolder when one is given,
     * writes the source bytes into it and returns the new document's URI. Any exception propagates
     * to copyToDownloadFolder, which then tries its next stage.
     */
    private Uri copyToDocumentTree(File sourceFile, Uri destinationUri, String subfolder, String originalFilename, String mimeType) throws IOException {

        OutputStream stream = null;

        try {
            Uri tree = destinationUri;
            // dir starts at the tree root; it is replaced below when a subfolder is used.
            Uri dir = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
            if (!TextUtils.isEmpty(subfolder)) {
                // Reuse the subfolder if it already exists in the tree, otherwise create it
                if (DocumentFile.fromTreeUri(RedditService.this, dir).findFile(subfolder) == null) {
                    // Folder doesn't exist so create it
                    dir = DocumentsContract.createDocument(getContentResolver(), dir, DocumentsContract.Document.MIME_TYPE_DIR, subfolder);
                } else {
                    // Folder exists in the document tree so avoid creating it
                    dir = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree) + "/" + subfolder);
                }
            }

            Uri sourcePath = DocumentsContract.createDocument(getContentResolver(), dir, mimeType, originalFilename);
            Logger.info("Copy %s from cache to %s", originalFilename, sourcePath.getLastPathSegment());

            stream = getContentResolver().openOutputStream(sourcePath);

            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }

            try (InputStream fis = new FileInputStream(sourceFile)) {
                int n;
                byte[] buffer = new byte[1024];
                while ((n = fis.read(buffer)) > 0) {
                    stream.write(buffer, 0, n);
                }
            }

            // This document URI is what downloadFileToCache hands to DownloadNotifier.
            return sourcePath;
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    private String getMimeType(String url) {
        // Example: a URL whose looked-up type contains "gif" and that carries "format=mp4" becomes
        // "video/mp4". It is then stored in the video collection and in type slot 2 instead of 3.
        String mimeType = MediaCacheUtils.getMimeType(url);

        // Gifs served as mp4 are saved as video
        if (mimeType.contains("gif")) {
            if (url.contains("format=mp4")) {
                mimeType = "video/mp4";
            }
        }

        return mimeType;
    }

    /**
     * Things to do in the background
     */

    private void checkMod() {
        Logger.info("Service running");

        // Check if there is internet
        if (!AppUtils.isNetworkConnected(this)) {
            return;
        }

        try {
            // notifyModChanged runs only if checkModerator returns normally; an exception is only
            // passed to getErrorMessage, so a failed check sends no change notice.
            AccountDataManager.peekInstance().checkModerator();
            AppUtils.notifyModChanged(RedditService.this);
        } catch (Exception ex) {
            AppUtils.getErrorMessage(ex);
        }
    }

    /**
     * Messages
     */

    private void markAllRead(int notificationId) {

        // The notification is cancelled before the network check, so it disappears even when
        // offline.
        MessageNotifier.cancelById(this, notificationId);

        Logger.info("Service running");

        // Check if there is internet
        if (!AppUtils.isNetworkConnected(this)) {
            return;
        }

        // Store inbox states
        InboxCount inbox = AccountDataManager.peekInstance().getUnreadCounts();

        // Update inbox immediately for a better user experience
        InboxCount emptyCount = new InboxCount();
        // Pushes zero counts straight away, before the server call.
        restoreSnapshot(emptyCount);

        try {
            AccountDataManager.peekInstance().markAllRead();

        } catch (Exception ex) {
            AppUtils.getErrorMessage(ex);
            // Undoes the zero counts pushed at the start.
            restoreSnapshot(inbox);
        }
    }

    private void markSingleRead(String id, int index, int notificationId) {

        // -1 is the default onHandleIntent uses when no id extra was sent, meaning there is
        // nothing to cancel.
        if (notificationId != -1) {
            MessageNotifier.cancelById(this, notificationId);
        }

        Logger.info("Service running");

        // Check if there is internet
        if (!AppUtils.isNetworkConnected(this)) {
            return;
        }

        // Store inbox states
        InboxCount inbox = AccountDataManager.peekInstance().getUnreadCounts();

        try {
            AccountDataManager.peekInstance().markAsRead(id, index, true);

        } catch (Exception ex) {
            AppUtils.getErrorMessage(ex);
            restoreSnapshot(inbox);
        }
    }

    /**
     * Downloads
     */

    private void downloadBatch(ArrayList<String> urls, final String subfolder) {

        // An empty list returns before any notification is posted.
        if (urls.isEmpty()) {
            return;
        }

        // Every item posts under this one id, so the single visible notification shows whichever
        // item posted last. Equal lists give equal hash codes, so repeating a batch reuses its
        // notification.
        final int notificationId = urls.hashCode();
        int iLast = urls.size() - 1;
        final int total = urls.size();
        // One Downloader instance is shared by every item in the batch.
        DownloadTask downloadTask = new Downloader();
        for (int i = 0; i < urls.size(); i++) {
            final int pos = i;
            String url = urls.get(pos);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(RedditService.this, "80_downloads_channel")
                    .setSmallIcon(R.drawable.ic_file_download_white_24dp)
                    .setContentTitle(getString(R.string.cache_download_title, pos + 1, urls.size()))
                    .setProgress(100, 0, false)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setCategory(Notification.CATEGORY_PROGRESS)
                    .setPriority(0);
            showNotification(notificationId, builder.build());

            // Only the item at the last index posts the completion notice; the condition checks
            // the position alone, not whether earlier items finished.
            final int iLast2 = iLast;
            downloadTask.start(RedditService.this, url, MediaCacheUtils.getDownloadFile(RedditService.this, url, subfolder), new DownloadListener() {
                @Override
                public void onProgress(int progress, String message) {
                    updateProgressNotification(builder, notificationId, progress, message);
                }

                @Override
                public void onComplete(File newFile) {
                    // The reset lets the next download's first report pass the progress filter.
                    lastProgress = -1;

                    if (pos == iLast2) {
                        // The ongoing progress notification is cancelled, then re-posted under the
                        // same id as a dismissable summary showing the total count and no bar.
                        cancelNotification(notificationId);

                        builder.setOngoing(false);
                        builder.setContentTitle(getString(R.string.downloads_batch_complete));
                        builder.setContentText(getString(R.string.downloads_batch_complete_message, total));
                        builder.setProgress(0, 0, false);
                        showNotification(notificationId, builder.build());
                    }

                    // Inform files scanner
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(newFile));
                    sendBroadcast(scanIntent);
                }

                @Override
                public void onError() {
                    lastProgress = -1;
                }

                @Override
                public void onCancel() {
                }
            });

        }

    }

    /**
     * Same notification scheme as downloadBatch, but each file goes to the external cache first
     * and is then copied to its final destination.
     */
    private void downloadBatchToCache(ArrayList<String> urls, final String subfolder) {

        if (urls.isEmpty()) {
            return;
        }

        final int notificationId = urls.hashCode();
        int iLast = urls.size() - 1;
        final int total = urls.size();
        DownloadTask downloadTask = new Downloader();
        for (int i = 0; i < urls.size(); i++) {
            final int pos = i;
            String url = urls.get(pos);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(RedditService.this, "80_downloads_channel")
                    .setSmallIcon(R.drawable.ic_file_download_white_24dp)
                    .setContentTitle(getString(R.string.cache_download_title, pos + 1, urls.size()))
                    .setProgress(100, 0, false)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setCategory(Notification.CATEGORY_PROGRESS)
                    .setPriority(0);
            showNotification(notificationId, builder.build());

            // File name before download
            String cacheDirectoryCleaned = "";
            // getExternalCacheDir returns null when shared storage is unavailable; the path is
            // then only the bare file name.
            File baseCacheDirectory = getExternalCacheDir();
            if (baseCacheDirectory != null) {
                cacheDirectoryCleaned = baseCacheDirectory.getAbsolutePath() + "/";
            }
            // This cache file name is also used as the display name at the destination.
            final String postFixFileName = FileCache.fileNameFor(url);
            String fullFileName = cacheDirectoryCleaned + postFixFileName;

            final File file = new File(fullFileName);
            final String mimeType = getMimeType(url);
            final int iLast2 = iLast;
            downloadTask.start(RedditService.this, url, file, new DownloadListener() {
                @Override
                public void onProgress(int progress, String message) {
                    updateProgressNotification(builder, notificationId, progress, message);
                }

                @Override
                public void onComplete(File newFile) {
                    lastProgress = -1;

                    if (pos == iLast2) {
                        cancelNotification(notificationId);

                        builder.setOngoing(false);
                        builder.setContentTitle(getString(R.string.downloads_batch_complete));
                        builder.setContentText(getString(R.string.downloads_batch_complete_message, total));
                        builder.setProgress(0, 0, false);
                        showNotification(notificationId, builder.build());
                    }

                    Logger.info("Download completed to cache %s", newFile);

                    try {
                        // The copy runs only on Android 11 (API 30) and later; the finally block
                        // deletes the cache file on every path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            copyToDownloadFolder(newFile, subfolder, postFixFileName, mimeType);
                        }
                    } catch (IOException e) {
                        // A failed copy is only logged; the batch summary may already have been
                        // posted.
                        e.printStackTrace();

                    } finally {
                        if (newFile.exists()) {
                            newFile.delete();
                        }
                    }
                }

                @Override
                public void onError() {
                    lastProgress = -1;
                }

                @Override
                public void onCancel() {
                }
            });

        }

    }

    private void downloadFile(String url, final boolean isImage, final String subfolder) {
        // The id comes from the URL's hash, so downloading the same URL again reuses its
        // notification. The builder is first posted from onProgress or onError.
        final int notificationId = url.hashCode();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "80_downloads_channel")
                .setSmallIcon(R.drawable.ic_file_download_white_24dp)
                .setContentTitle(getString(R.string.notification_downloading))
                .setProgress(100, 0, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_PROGRESS)
                .setPriority(0);

        File file = MediaCacheUtils.getDownloadFile(this, url, subfolder);
        DownloadTask downloadTask = new Downloader();
        downloadTask.start(RedditService.this, url, file, new DownloadListener() {
            @Override
            public void onProgress(int progress, String message) {
                updateProgressNotification(builder, notificationId, progress, message);
            }

            @Override
            public void onComplete(File newFile) {
                lastProgress = -1;
                cancelNotification(notificationId);

                // Inform files scanner
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(newFile));
                sendBroadcast(scanIntent);

                // Notify the user
                Uri downloadedUri = FileProvider.getUriForFile(RedditService.this, getPackageName() + ".provider", newFile);
                DownloadNotifier.notifyDownload(RedditService.this, downloadedUri, isImage, newFile.getName());
            }

            @Override
            public void onError() {
                lastProgress = -1;
                // Re-posts the builder as last updated, leaving the ongoing notification with its
                // last progress and message.
                showNotification(notificationId, builder.build());
            }

            @Override
            public void onCancel() {
                // A cancelled download leaves no notification behind.
                cancelNotification(notificationId);
            }
        });
    }

    private void downloadFileToCache(String url, final boolean isImage, final String subfolder) {
        final int notificationId = url.hashCode();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "80_downloads_channel")
                .setSmallIcon(R.drawable.ic_file_download_white_24dp)
                .setContentTitle(getString(R.string.notification_downloading))
                .setProgress(100, 0, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_PROGRESS)
                .setPriority(0);

        // File name before download
        String cacheDirectoryCleaned = "";
        // Same cache path rule as in downloadBatchToCache: with no external cache directory the
        // path is only the file name.
        File baseCacheDirectory = getExternalCacheDir();
        if (baseCacheDirectory != null) {
            cacheDirectoryCleaned = baseCacheDirectory.getAbsolutePath() + "/";
        }
        final String postFixFileName = FileCache.fileNameFor(url);
        String fullFileName = cacheDirectoryCleaned + postFixFileName;

        final File file = new File(fullFileName);
        final String mimeType = getMimeType(url);
        DownloadTask downloadTask = new Downloader();
        downloadTask.start(RedditService.this, url, file, new DownloadListener() {
            @Override
            public void onProgress(int progress, String message) {
                updateProgressNotification(builder, notificationId, progress, message);
            }

            @Override
            public void onComplete(File newFile) {
                lastProgress = -1;
                Logger.info("Download completed to cache %s", newFile);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Copy cache file to the destination folder
                        cancelNotification(notificationId);
                        Uri importedUri = copyToDownloadFolder(newFile, subfolder, postFixFileName, mimeType);
                        DownloadNotifier.notifyDownload(RedditService.this, importedUri, isImage, newFile.getName());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a copy failure the progress notification comes back in its last state.
                    showNotification(notificationId, builder.build());

                } finally {
                    // The cache file is deleted whether or not the copy succeeded.
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                }
            }

            @Override
            public void onError() {
                lastProgress = -1;
                showNotification(notificationId, builder.build());
            }

            @Override
            public void onCancel() {
                cancelNotification(notificationId);
            }
        });
    }

    /**
     * Starter methods
     */

    public static void startDownload(Context context, String url, boolean isImage, String subfolder) {
        Logger.info("Download in service");
        // The action string and extra keys must match what onHandleIntent reads; a missing isImage
        // extra falls back to false there.
        final Intent serviceIntent = new Intent(context, RedditService.class);
        serviceIntent.setAction("com.example.action.DOWNLOAD");
        serviceIntent.putExtra("url", url);
        serviceIntent.putExtra("subfolder", subfolder);
        serviceIntent.putExtra("isImage", isImage);
        context.startService(serviceIntent);
    }

    public static void startBatchDownload(Context context, ArrayList<String> urls, String subfolder) {
        Logger.info("Download batch in service");
        final Intent serviceIntent = new Intent(context, RedditService.class);
        serviceIntent.setAction("com.example.action.DOWNLOAD_BATCH");
        // Pairs with getStringArrayListExtra on the same "urls" key in onHandleIntent.
        serviceIntent.putStringArrayListExtra("urls", urls);
        serviceIntent.putExtra("subfolder", subfolder);
        context.startService(serviceIntent);
    }

    public static void startBatchDownloadToCache(Context context, ArrayList<String> urls, String subfolder) {
        Logger.info("Download batch in service");
        final Intent serviceIntent = new Intent(context, RedditService.class);
        serviceIntent.setAction("com.example.action.DOWNLOAD_BATCH_CACHE");
        serviceIntent.putStringArrayListExtra("urls", urls);
        serviceIntent.putExtra("subfolder", subfolder);
        context.startService(serviceIntent);
    }

    public static void startDownloadToCache(Context context, String url, boolean isImage, String subfolder) {
        Logger.info("Download in service");
        final Intent serviceIntent = new Intent(context, RedditService.class);
        serviceIntent.setAction("com.example.action.DOWNLOAD_CACHE");
        serviceIntent.putExtra("url", url);
        serviceIntent.putExtra("subfolder", subfolder);
        serviceIntent.putExtra("isImage", isImage);
        context.startService(serviceIntent);
    }

    public static void startMarkSingleRead(Context context, String id, int index) {
        Logger.info("Mark read in service");
        final Intent serviceIntent = new Intent(context, RedditService.class);
        // The index is sent as "notification_id", which markSingleRead cancels. It is also
        // appended to the action, and onHandleIntent matches only the prefix, so every suffix
        // reaches the same branch.
        serviceIntent.putExtra("notification_id", index);
        serviceIntent.putExtra("message", id);
        serviceIntent.setAction("com.example.action.MARK_SINGLE_READ" + index);
        context.startService(serviceIntent);
    }

    /**
     * Helpers
     */

    private void restoreSnapshot(InboxCount snapshot) {
        // Used both to restore a saved snapshot and, in markAllRead, to push zero counts first.
        AppUtils.updateInboxFilter(RedditService.this, snapshot);
    }

    private void updateProgressNotification(NotificationCompat.Builder builder, int notificationId, int progress, String message) {
        // Only a rise above the last shown value re-posts. For example, reports 0, 10, 10, 5, 40
        // starting from -1 post only 0, 10 and 40.
        if (progress > lastProgress) {
            builder.setContentText(message);
            builder.setProgress(100, progress, false);
            showNotification(notificationId, builder.build());
            lastProgress = progress;
        }
    }

    public void cancelNotification(int notificationId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes whatever this service has posted under the id; a missing id is a no-op.
        nm.cancel(notificationId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can hand over a null intent, so nothing runs then. Each action is compared
        // separately, and at most one branch matches a given action.
        if (intent != null) {

            final String action = intent.getAction();

            if ("com.example.action.CHECK_MOD".equals(action)) {
                checkMod();
            }

            if ("com.example.action.MARK_ALL_READ".equals(action)) {
                int notificationId = intent.getIntExtra("notification_id", -1);
                markAllRead(notificationId);
            }

            // Prefix match, because startMarkSingleRead appends the index to the action.
            if (action != null && action.startsWith("com.example.action.MARK_SINGLE_READ")) {
                int notificationId = intent.getIntExtra("notification_id", -1);
                String messageId = intent.getStringExtra("message");
                int index = intent.getIntExtra("message_type", -1);
                markSingleRead(messageId, index, notificationId);
            }

            if ("com.example.action.DOWNLOAD".equals(action)) {
                String actionUrl = intent.getStringExtra("url");
                boolean isImage = intent.getBooleanExtra("isImage", false);
                String subfolder = intent.getStringExtra("subfolder");
                downloadFile(actionUrl, isImage, subfolder);
            }
            if ("com.example.action.DOWNLOAD_CACHE".equals(action)) {
                String actionUrl = intent.getStringExtra("url");
                boolean isImage = intent.getBooleanExtra("isImage", false);
                String subfolder = intent.getStringExtra("subfolder");
                downloadFileToCache(actionUrl, isImage, subfolder);
            }
            if ("com.example.action.DOWNLOAD_BATCH".equals(action)) {
                ArrayList<String> actionUrl = intent.getStringArrayListExtra("urls");
                String subfolder = intent.getStringExtra("subfolder");
                downloadBatch(actionUrl, subfolder);
            }
            if ("com.example.action.DOWNLOAD_BATCH_CACHE".equals(action)) {
                ArrayList<String> actionUrl = intent.getStringArrayListExtra("urls");
                String subfolder = intent.getStringExtra("subfolder");
                downloadBatchToCache(actionUrl, subfolder);
            }
            if ("com.example.action.DOWNLOAD_NOTIFICATION_DELETED".equals(action)) {
                // Falls back to 0 when the extra is absent.
                int notificationId = intent.getIntExtra("notification_id", 0);
                DownloadNotificationStore.removeNotification(this, notificationId);
            }
            if ("com.example.action.DOWNLOAD_NOTIFICATION_DELETE_FILE".equals(action)) {
                int notificationId = intent.getIntExtra("notification_id", 0);
                Uri downloadedUri = intent.getParcelableExtra("uri");
                ContentResolver resolver = getContentResolver();
                // Removes the downloaded content through the content resolver, using the URI
                // carried by the intent.
                resolver.delete(downloadedUri, null, null);
            }
        }
    }

    public void showNotification(int notificationId, Notification notification) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // notify replaces any notification already posted under the same id, which is how each
        // progress update overwrites the one before.
        nm.notify(notificationId, notification);
    }

}
