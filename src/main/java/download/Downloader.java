/*
 * Downloads a URL to a file in two ways. download enqueues the call on OkHttp and posts every
 * event to the main thread. start runs blocking on the calling thread and calls the listener
 * there. Both copy the body in 8 KiB chunks and report progress only when the whole percent
 * changes. On failure, both delete the file and report onCancel if cancel() set the flag,
 * otherwise onError. call and cancelled are volatile, so cancel() from another thread sees the
 * running call and the callbacks see the flag.
 */
package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import network.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads with the shared HTTP client; a file left by a failed or cancelled download is deleted.
 */
public class Downloader extends DownloadTask {
    /**
     * Bound to the main looper, so posted listener calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Call call;
    private volatile boolean cancelled;

    @Override
    public void download(Context context, String url, final File file, final DownloadListener listener) {
        // The callback thread formats sizes after this method returns, so it keeps the application
        // context rather than the caller's.
        final Context appContext = context.getApplicationContext();
        // Cleared so that a cancel() of an earlier download does not mark this one cancelled.
        cancelled = false;
        listener.onStart();
        call = AppConstants.getHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 stands for "no HTTP status". This path also runs when cancel() cancels the
                // call before a response arrives, and the flag then turns it into onCancel.
                fail(file, listener, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body passes the server's code and message to
                    // fail.
                    if (!response.isSuccessful() || body == null) {
                        fail(file, listener, response.code(), response.message());
                        return;
                    }
                    // contentLength is -1 when the length is unknown. The percent then stays 0, so
                    // only one progress event is sent.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // The product is computed in long before the cast, so it cannot
                            // overflow. Example: done 8192 of a total of 200000 gives 819200 /
                            // 200000 = 4 percent.
                            final int percent = total > 0 ? (int) (100 * done / total) : 0;
                            // The first chunk always reports, since lastPercent starts at -1.
                            // After that, one event per percent change, at most 101 when the
                            // length is known.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                // Formatted here so the posted Runnable captures final values of
                                // this chunk.
                                final String size = Formatter.formatShortFileSize(appContext, done);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent, size);
                                    }
                                });
                            }
                        }
                    }
                    // Posted only after the streams are closed, so the file is fully written when
                    // onComplete runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(file);
                        }
                    });
                } catch (IOException e) {
                    // Read or write errors land here, including a cancel() during streaming. fail
                    // then sees the flag.
                    fail(file, listener, -1, e.getMessage());
                }
            }
        });
    }

    /**
     * Blocking form for callers already off the main thread (the download service's worker): the
     * download runs on the calling thread and the listener is called on it too.
     */
    @Override
    public void start(Context context, String url, File file, DownloadListener listener) {
        cancelled = false;
        listener.onStart();
        call = AppConstants.getHttpClient().newCall(new Request.Builder().url(url).build());
        // Both the response and its body are closed when the block ends, on success or error.
        try (Response response = call.execute(); ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                file.delete();
                listener.onError(response.code(), response.message());
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (100 * done / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent, Formatter.formatShortFileSize(context, done));
                    }
                }
            }
            listener.onComplete(file);
        } catch (IOException e) {
            file.delete();
            // A cancel() aborts execute or the read with an IOException, and the flag tells that
            // apart from a real failure.
            if (cancelled) {
                listener.onCancel();
            } else {
                listener.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * The file is deleted at once on the worker thread. The flag is read later, when the posted
     * Runnable runs on the main thread.
     */
    private void fail(File file, final DownloadListener listener, final int code, final String message) {
        file.delete();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    listener.onCancel();
                } else {
                    listener.onError(code, message);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // The flag is set before the call is cancelled, so the failure path that the cancellation
        // triggers already sees it.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }
}
