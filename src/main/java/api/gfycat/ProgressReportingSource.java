/*
 * Wraps an Okio source and turns the running count of bytes read into a whole percentage of an
 * expected total. The listener is called only when that percentage changes.
 */
package api.gfycat;

import java.io.IOException;

import logging.Logger;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/*
    Source that reports the read progress
 */
public class ProgressReportingSource extends ForwardingSource {

    private final long totalBytes ;
    private final ProgressListener listener;

    private long bytesRead;
    /**
     * Starts at Integer.MAX_VALUE so the first computed percentage always differs from it and is
     * reported.
     */
    private int lastPercent = Integer.MAX_VALUE;

    public ProgressReportingSource(Source source,  long totalBytes , ProgressListener listener)  {
        super(source);
        this.totalBytes = totalBytes ;
        this.listener = listener;
    }

    private void reportProgress(int pctRead) {
        if (pctRead != lastPercent) {
            listener.onProgress(lastPercent = pctRead);
        }
    }

    @Override public void close() throws IOException {
        super.close();
        Logger.debug("ProgressReportingSource::close()");

    }

    @Override public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        if (read > 0) {
            bytesRead += read;
            // Example: after 2500 of 10000 bytes this gives 25; later reads that still round down
            // to 25 are not reported again.
            reportProgress((int)(bytesRead * 100 / totalBytes));
        }
        return read;
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }
}
