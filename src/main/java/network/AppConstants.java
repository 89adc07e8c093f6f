/*
 * Holds the user agent and one lazily built OkHttpClient with 30-second connect, write and read
 * timeouts. The client stamps that agent on each request. initialize resets the agent from the app
 * name and drops the cached client, so the next getHttpClient call builds a new one. getClient and
 * getOkHttpClient are aliases.
 */
package network;

import android.content.Context;

import com.melvevo.reddit.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The shared HTTP client and the user agent it sends.
 */
public final class AppConstants {
    public static String USER_AGENT = MyApplication.appName;

    private static OkHttpClient httpClient;

    private AppConstants() {
    }

    public static void initialize(Context context) {
        USER_AGENT = MyApplication.appName;
        httpClient = null;
    }

    public static String getUserAgent() {
        return USER_AGENT;
    }

    /**
     * Synchronized, so callers that race on the first call still share one client.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new UserAgentInterceptor(USER_AGENT))
                    .build();
        }
        return httpClient;
    }

    public static OkHttpClient getClient() {
        return getHttpClient();
    }

    public static OkHttpClient getOkHttpClient() {
        return getHttpClient();
    }
}
