/*
 * Streams an upload body to OkHttp and reports progress, in one of two modes set by the
 * constructor used. A file body copies the file in 2 KB chunks and posts each new whole percent to
 * its listener on the main thread. A stream body wraps the stream in ProgressReportingSource,
 * which reports through its own listener type. Each constructor sets either file or inputStream
 * and leaves the other null, and writeTo branches on whether file is null.
 */
package uploader;

import android.os.Handler;
import android.os.Looper;

import api.gfycat.ProgressReportingSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body that reports upload progress in percent, on the main thread for file bodies.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 2048;

    private final MediaType contentType;
    private final File file;
    private final ProgressListener listener;
    private final InputStream inputStream;
    private final ProgressReportingSource.ProgressListener sourceListener;

    public ProgressRequestBody(File file, String mimeType, ProgressListener listener) {
        // A null MIME type falls back to application/octet-stream.
        this.contentType = MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType);
        this.file = file;
        this.listener = listener;
        this.inputStream = null;
        this.sourceListener = null;
    }

    public ProgressRequestBody(MediaType contentType, InputStream inputStream, ProgressReportingSource.ProgressListener listener) {
        this.contentType = contentType;
        this.file = null;
        this.listener = null;
        this.inputStream = inputStream;
        this.sourceListener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        // A stream body returns -1, which tells OkHttp that the length is unknown. The file length
        // is read at call time.
        return file != null ? file.length() : -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (file == null) {
            // The stream's available() count is the total that the source reports progress
            // against.
            try (Source source = new ProgressReportingSource(Okio.source(inputStream), inputStream.available(), sourceListener)) {
                sink.writeAll(source);
            }
            return;
        }
        long total = file.length();
        long uploaded = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        Handler handler = new Handler(Looper.getMainLooper());
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Multiplying before dividing keeps integer precision, so 1,000 of 4,000 bytes
                // gives 25. A total of 0 gives 100 and avoids dividing by zero.
                final int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                // Posting only when the percent changes limits main-thread posts to one per
                // distinct percent, however many chunks are written.
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int percentage);
    }
}
