package download;

import android.content.Context;

import java.io.File;

/**
 * Downloads a URL to a file, reporting to a {@link DownloadListener} on the main thread.
 */
public abstract class DownloadTask {

    public abstract void download(Context context, String url, File file, DownloadListener listener);

    public abstract void cancel();

    public void start(Context context, String url, File file, DownloadListener listener) {
        download(context, url, file, listener);
    }

    public void execute(Context context, String url, File file, DownloadListener listener) {
        download(context, url, file, listener);
    }
}
