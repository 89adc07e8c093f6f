/*
 * Builds three Retrofit APIs for Gfycat hosts and holds them in one lazily created shared client.
 * Only the auth API's OkHttp client handles tokens: a network interceptor attaches the stored
 * access token to outgoing requests. When a response asks for authentication, an authenticator
 * fetches a new token with the client-credentials grant, stores it in a static field and retries
 * the request with it. The web and impression APIs use the app's shared HTTP client with no token
 * handling. Impressions are posted as query parameters, using the same client id that the token
 * request sends.
 */
package api.gfycat;

import android.text.TextUtils;

import adapter.CallAdapters;
import app.util.AppUtils;
import app.util.XorBase64Codec;
import network.AppConstants;
import logging.Logger;

import com.melvevo.reddit.models.gfycat.GfyToken;
import com.melvevo.reddit.models.gfycat.GfyTokenResponse;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;

public class GfycatClient {

    private static GfycatClient instance;

    /**
     * Decoded once when the class loads, then sent both in token requests and with each
     * impression.
     */
    private static final String clientId = XorBase64Codec.decodeString("");
    /**
     * Static, so a token stored by the authenticator is what the interceptor reads on later
     * requests; while it is empty the interceptor attaches nothing.
     */
    private static String accessToken = "";

    private GfycatService authApi;
    private ImpressionService impressionApi;
    private GfycatWebService webApi;

    private GfycatClient() {
        authApi = createAuthApi();
        impressionApi = createImpressionApi();
        webApi = createWebApi();
    }

    /**
     * Creates the client on the first call, which builds all three APIs, and returns that same
     * instance on every later call.
     */
    public static GfycatClient getInstance() {
        if (instance == null) {
            instance = new GfycatClient();
        }

        return instance;
    }

    static boolean isRequestAuthorized(GfycatClient client, Request request) {
        return client.hasAuthorizationHeader(request);
    }

    static String refreshAccessToken(GfycatClient client) {
        return client.requestAccessToken();
    }

    static String getAccessToken() {
        return accessToken;
    }

    static void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * A header counts as present only when its value is neither null nor empty.
     */
    private boolean hasAuthorizationHeader(Request request) {
        return !TextUtils.isEmpty(request.header("Authorization"));
    }

    private GfycatService createAuthApi() {
        Interceptor netInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Logger.debug("Intercept");
                // The stored token is attached only when one exists and the request has no
                // Authorization header yet, so a retry built by the authenticator keeps the header
                // it was given.
                if (!TextUtils.isEmpty(getAccessToken()) && !isRequestAuthorized(GfycatClient.this, request)) {
                    // Add the stored Authorization (access token) if it exist
                    request = request.newBuilder()
                                     .header("Authorization", getAccessToken())
                                     .build();
                    Logger.debug("Add existing token");
                    return chain.proceed(request);
                } else {
                    Logger.debug("Do nothing");
                    // if not needed just do nothing
                    return chain.proceed(request);
                }
            }
        };

        // OkHttp calls this when a response challenges for authentication, such as a 401, and
        // sends the returned request again.
        Authenticator auth = new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                Logger.debug("Authenticate, get token");
                // The new token is requested through authApi itself, so that token call also
                // passes through the interceptor above; if it fails, the stored token becomes
                // empty.
                setAccessToken(refreshAccessToken(GfycatClient.this));
                Logger.debug("Add the new access token");
                return response.request()
                               .newBuilder()
                               .addHeader("Authorization", getAccessToken())
                               .build();
            }
        };

        // As a network interceptor it sees each request that actually goes out, including the
        // retries the authenticator produces.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(netInterceptor)
                                                              .authenticator(auth)
                                                              .build();

        return new Retrofit.Builder().baseUrl("https://api.gfycat.com/v1/")
                            .client(okHttpClient)
                            .addConverterFactory(CallAdapters.createFactory())
                            .build()
                            .create(GfycatService.class);
    }

    private GfycatWebService createWebApi() {
        return new Retrofit.Builder().baseUrl("https://gfycat.com/")
                .client(AppConstants.getHttpClient())
                .addConverterFactory(CallAdapters.createFactory())
                .build()
                .create(GfycatWebService.class);
    }

    /**
     * No converter factory is added; Retrofit's built-in converters handle the Void result of
     * sendImpression.
     */
    private ImpressionService createImpressionApi() {
        return new Retrofit.Builder().baseUrl("https://px.gfycat.com/")
                .client(AppConstants.getHttpClient())
                .build()
                .create(ImpressionService.class);
    }

    /**
     * Makes a blocking client-credentials token request and returns the access token. It returns
     * an empty string when the body is null or the call throws IOException, which is logged as
     * non-fatal.
     */
    private String requestAccessToken() {
        try {
            GfyToken gfyToken = new GfyToken();
            gfyToken.setGrantType("client_credentials");
            gfyToken.setClientId(clientId);
            gfyToken.setClientSecret(XorBase64Codec.decodeString(""));

            // execute() blocks the thread that runs authenticate until the token response arrives.
            GfyTokenResponse response = authApi.requestToken(gfyToken).execute().body();
            Logger.debug("Token received");
            return (response != null) ? response.getAccessToken() : "";
        } catch (IOException e) {
            AppUtils.logNonFatal(e, "Error refreshing gfycat access token");
        }

        return "";
    }

    public GfycatService getApi() {
        return authApi;
    }

    /**
     * Sends a blocking impression with the client id, a fixed version string, the given utc and
     * gfy id. The response is ignored, and any failure propagates to the caller.
     */
    public void registerImpression(String utc, String finalId) throws Exception {
        if(impressionApi != null) {
            Logger.info("Register impression for %s %s", utc, finalId);
            String version = "1.0.28-32";
            impressionApi.sendImpression(clientId, version, utc, finalId).execute();
        }
    }
}
