/*
 * Runs a blocking Glide bitmap load on AsyncTask's background thread, then passes a non-null
 * result to the listener on the main thread.
 */
package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import logging.Logger;

/**
 * Loads the bitmap at a URL or file path off the main thread and hands it to the listener.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public interface BitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private final String path;
    private final Context context;
    private final BitmapListener listener;

    public BitmapLoadTask(String path, Context context, BitmapListener listener) {
        this.path = path;
        // The task keeps only the application context, so it holds no reference to the screen that
        // started it.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            return Glide.with(context).asBitmap().load(path).submit().get();
        } catch (Exception e) {
            Logger.error(e);
            // Any failure, including an interrupted get, gives null. onPostExecute drops null, so
            // the listener hears nothing on failure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }
}
