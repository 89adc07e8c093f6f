/*
 * Holds one downloaded file's name, URI, image flag and creation time, and turns them into a
 * semicolon-joined string and back. toString writes name;uri;isImage;timeMillis and the String
 * constructor splits in that same order, so neither may change alone.
 */
package app.notification;

import android.net.Uri;

public class DownloadItem {
    private String fileName;
    private Uri uri;
    private boolean isImage;
    private long timeMillis;
    private int uriHash;

    public DownloadItem(String fileName, Uri uri, boolean isImage) {
        // The URI hash is cached because it serves both as the download's notification id and as
        // its key in the store.
        this.uriHash = uri.hashCode();
        this.fileName = fileName;
        this.uri = uri;
        this.isImage = isImage;
        this.timeMillis = System.currentTimeMillis();
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getUri() {
        return uri;
    }

    public int getUriHash() {
        return uriHash;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isImage() {
        return isImage;
    }

    @Override
    public String toString() {
        return fileName + ";" + uri + ";" + isImage + ";" + timeMillis;
    }

    public DownloadItem(String serialized) {
        String[] items = serialized.split(";");
        this.fileName = items[0];
        this.uri = Uri.parse(items[1]);
        this.isImage = Boolean.valueOf(items[2]);
        this.uriHash = uri.hashCode();
        this.timeMillis = Long.valueOf(items[3]);
    }
}
