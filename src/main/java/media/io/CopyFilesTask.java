/*
 * Copies each input stream to the file at the same index on a worker thread, then reports on the
 * main thread. Pairs that fail are skipped, so the callback gets onSuccess with the files that
 * were written, or onError when none were. The task closes every input stream it is given.
 */
package media.io;

import android.os.AsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class CopyFilesTask extends AsyncTask<Void, Void, List<File>> {
    private final List<InputStream> inputs;
    private final List<File> outputs;
    private final CopyFilesCallback callback;

    public CopyFilesTask(List<InputStream> inputs, List<File> outputs, CopyFilesCallback callback) {
        this.inputs = inputs;
        this.outputs = outputs;
        this.callback = callback;
    }

    @Override
    protected List<File> doInBackground(Void... voids) {
        List<File> outList = new ArrayList<>();

        // outputs must hold at least inputs.size() entries; a missing entry throws inside the try,
        // and that pair is skipped.
        for (int i = 0; i < inputs.size(); i++) {
            InputStream in = inputs.get(i);
            OutputStream out = null;
            try {
                File output = outputs.get(i);
                Logger.debug("Copying file to %s", output.getPath());
                out = new FileOutputStream(output);

                int read = 0;
                byte[] bytes = new byte[1024];

                // read returns -1 at end of stream, and with a 1024-byte buffer it never returns 0
                // here.
                while ((read = in.read(bytes)) > 0) {
                    out.write(bytes, 0, read);
                }

                // Closed here so that a failed close counts as a failure; the finally block then
                // closes streams that are already closed, which has no effect.
                out.close();
                in.close();

                outList.add(output);
            } catch (Exception e) {
                // A failing pair may leave a partly written file, which is not added to the
                // result.
                e.printStackTrace();
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
        }

        return outList;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(List<File> files) {
        super.onPostExecute(files);

        // Example: with three inputs where only the second fails, onSuccess gets the first and
        // third files; if all three fail, onError is called.
        if (files == null || files.isEmpty()) {
            if (callback != null) {
                callback.onError();
            }
        } else {
            if (callback != null) {
                callback.onSuccess(files);
            }
        }
    }
}
