package downloader;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso downloader that sends its requests through the app's shared OkHttp client.
 */
public class HttpDownloader implements Downloader {
    private final OkHttpClient client;

    public HttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /**
     * The client is shared with the rest of the app, so it is left running.
     */
    @Override
    public void shutdown() {
    }
}
