/*
 * Saves an input stream to a video file on a worker thread, then makes a thumbnail from that file,
 * writes it as PNG and reports on the main thread. A failed copy yields null and onError. A failed
 * thumbnail still yields a result holding both files, but with zero width and height.
 */
package media.io;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import media.VideoThumbnailResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoThumbnailTask extends AsyncTask<Void, Void, VideoThumbnailResult> {
    private final InputStream input;

    private File video;
    private File thumbnail;
    private VideoThumbnailCallback callback;

    public VideoThumbnailTask(InputStream input, File video, File thumbnail, VideoThumbnailCallback callback) {
        this.input = input;
        this.video = video;
        this.thumbnail = thumbnail;
        this.callback = callback;
    }

    @Override
    protected VideoThumbnailResult doInBackground(Void... voids) {
        try {
            OutputStream out = new FileOutputStream(video);
            int read = 0;
            byte[] bytes = new byte[1024];

            try {
                while ((read = input.read(bytes)) > 0) {
                    out.write(bytes, 0, read);
                }
            } finally {
                // The nested finally closes the input even when closing the output throws.
                try {
                    out.close();
                } finally {
                    input.close();
                }
            }

            try {
                // createVideoThumbnail may return null; the compress call then throws, and the
                // zero-size result below is used.
                Bitmap bmp = ThumbnailUtils.createVideoThumbnail(video.getPath(), 2);
                FileOutputStream fos = new FileOutputStream(thumbnail);
                try {
                    // The quality value 100 is ignored for PNG, which is lossless.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }

                return new VideoThumbnailResult(video, thumbnail, bmp.getWidth(), bmp.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
                // Zero dimensions tell the caller that no thumbnail was produced; the thumbnail
                // file may be absent or incomplete.
                return new VideoThumbnailResult(video, thumbnail, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(VideoThumbnailResult awardInfo) {
        super.onPostExecute(awardInfo);

        // callback may be null, in which case the result is dropped.
        if (awardInfo == null) {
            if (callback != null) {
                callback.onError();
            }
        } else {
            if (callback != null) {
                callback.onSuccess(awardInfo);
            }
        }
    }
}
