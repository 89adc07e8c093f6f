/*
 * Builds and keeps a Retrofit service for one Lemmy or PieFed host. The API path is chosen from
 * the host's listed platform, and a bearer token is added to any request that has no Authorization
 * header. The constructor and setServer both store the host and token and then rebuild the
 * service, so callers must call getService again after a switch. The static execute and enqueue
 * helpers turn failed statuses, empty bodies and I/O errors into LemmyException.
 */
package api;

import adapter.CallAdapters;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.reddit.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import network.AppConstants;
import network.UserAgentInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Helper class to access the Lemmy API. To get the api call the getService() method
 *
 */
public class LemmyApi {

    private LemmyApi2 service;

    private String host = "lemmy.world";

    // no token by default
    private String token = null;

    private LemmyApi() {
        this(null, null);
    }

    /**
     * A null or empty host falls back to the default host. The token is kept as given, so null
     * means requests go out without authorization.
     */
    private LemmyApi(String host, String token) {
        this.host = TextUtils.isEmpty(host) ? "lemmy.world" : host;
        this.token = token;
        this.service = createDefaultService();
    }

    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onError(LemmyException error);
    }

    /**
     * Blocks the calling thread. I/O failures are wrapped, and a non-2xx status or null body
     * throws through extractBody.
     */
    public static <T> T execute(Call<T> call) throws LemmyException {
        try {
            retrofit2.Response<T> response = call.execute();
            return extractBody(response);
        } catch (IOException e) {
            throw new LemmyException(e);
        }
    }

    /**
     * A bad response and a transport failure both reach onError as a LemmyException.
     */
    public static <T> void enqueue(Call<T> call, ResultCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                try {
                    T result = extractBody(response);
                    callback.onSuccess(result);
                } catch (LemmyException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                callback.onError(new LemmyException(t));
            }
        });
    }

    private String buildBaseUrl(String host) {
        return "https://" + host + apiPathFor(host) + "/";
    }

    public static LemmyApi create(String host, String token) {
        return new LemmyApi(host, token);
    }

    /**
     * Single-instance for normal API usage.
     */
    private static LemmyApi instance;

    private String apiPathFor(String host) {
        return ServerList.isPiefedHost(host) ? "/api/alpha" : "/api/v3";
    }

    /**
     * Created on first use with the default host and no token; setServer later retargets this same
     * object.
     */
    public static LemmyApi getInstance() {
        if (instance == null) {
            instance = new LemmyApi();
        }
        return instance;
    }

    private LemmyApi2 createDefaultService() {
        return createService(this.host, this.token);
    }

    /**
     * Empty arguments fall back to the fields. The token is then captured in a final local, so
     * this service keeps the token it was built with even if the field changes later.
     */
    private LemmyApi2 createService(String host, String token) {
        if (TextUtils.isEmpty(host)) {
            host = this.host;
        }
        if (TextUtils.isEmpty(token)) {
            token = this.token;
        }

        final String resolvedToken = token;

        Interceptor authInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Logger.log("Intercept %s", originalRequest.url());
                // An Authorization header already on the request wins; the stored token is added
                // only when there is none.
                if (resolvedToken != null) {
                    if (!isAuthenticated(LemmyApi.this, originalRequest)) {
                        // Add the existing token to the header
                        Request newRequest = originalRequest.newBuilder()
                                .header("Authorization", "Bearer " + resolvedToken)
                                .build();
                        Logger.log("Add existing token");
                        return chain.proceed(newRequest);
                    }
                }
                Logger.log("Do nothing");
                return chain.proceed(originalRequest);
            }
        };

        // Network interceptors see each request as actually sent, and every connect, read and
        // write has a 30-second limit.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(authInterceptor)
                .addNetworkInterceptor(new UserAgentInterceptor(MyApplication.appName))
                .fastFallback(true)
                .build();

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(buildBaseUrl(host))
                .addConverterFactory(CallAdapters.createFactory())
                .client(client)
                .build();

        return adapter.create(LemmyApi2.class);
    }

    /**
     * Success needs both a 2xx status and a non-null body, so a 204 with no body still throws.
     */
    private static <T> T extractBody(retrofit2.Response<T> response) throws LemmyException {
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        throw new LemmyException(response);
    }

    static boolean isAuthenticated(LemmyApi api, Request request) {
        return api.hasAuthorizationHeader(request);
    }

    private boolean hasAuthorizationHeader(Request request) {
        String header = request.header("Authorization");
        return !TextUtils.isEmpty(header);
    }

    /**
     * Independent of the shared instance: it always uses /api/v3/, adds no token and uses the
     * AppConstants client, whatever platform the host runs.
     */
    public static LemmyApi2 createServiceForHost(String host) {
        String baseUrl = "https://" + host + "/api/v3/";
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(CallAdapters.createFactory())
                .client(AppConstants.getHttpClient())
                .build();

        return adapter.create(LemmyApi2.class);
    }

    /**
     * Services handed out earlier keep pointing at the old host and token.
     */
    public void setServer(String host, String token) {
        this.host = TextUtils.isEmpty(host) ? "lemmy.world" : host;
        this.token = token;
        this.service = createDefaultService();
    }

    public LemmyApi2 getService() {
        return service;
    }

    public String getHost() { return this.host; }

    public boolean isPiefed() {
        return ServerList.isPiefedHost(this.host);
    }

    /**
     * Lemmy and PieFed both list the posts of the instance itself (the Local listing).
     */
    public boolean supportsLocal() {
        return true;
    }
}
