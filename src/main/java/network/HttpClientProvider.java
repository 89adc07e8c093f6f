package network;

import okhttp3.OkHttpClient;

/**
 * Gives the shared HTTP client.
 */
public final class HttpClientProvider {

    private HttpClientProvider() {
    }

    public static OkHttpClient getClient() {
        return AppConstants.getHttpClient();
    }
}
