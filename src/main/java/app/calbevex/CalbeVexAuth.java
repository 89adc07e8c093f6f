/*
 * Builds one shared Retrofit service for the calbevex API whose requests carry an OAuth
 * client-credentials token that is fetched and refreshed on demand. The constructor creates the
 * service once. A network interceptor on its OkHttp client checks the shared static expiry before
 * each request. When the token has lapsed, the interceptor synchronously asks the same service for
 * a new one, then adds the token's Authorization header unless the request already has one.
 * Callers reach the service through getInstance().getApi().
 */
package app.calbevex;

import app.util.XorBase64Codec;

import android.text.TextUtils;

import com.melvevo.reddit.models.gfycat.GfyTokenResponse;

import java.io.IOException;

import adapter.CallAdapters;
import logging.Logger;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;

import network.AppConstants;
import network.UserAgentInterceptor;

public class CalbeVexAuth {
    /**
     * Both credentials are decoded once, when the class loads, and requestToken sends them as form
     * fields.
     */
    private static final String clientId = XorBase64Codec.decodeString("");
    private static final String clientSecret = XorBase64Codec.decodeString("");

    /**
     * Shared by every request that passes through the interceptor. It stays null until the first
     * successful fetch, and becomes null again if a refresh returns nothing.
     */
    private static GfyTokenResponse token;
    /**
     * Epoch milliseconds after which the token counts as expired. Starting at zero makes the first
     * request that is not the token call fetch a token.
     */
    private static long tokenExpiry = 0;

    private static CalbeVexAuth instance;

    private CalbeVexService api;

    private CalbeVexAuth() {
        api = createApi();
    }

    /**
     * TextUtils.isEmpty treats both a missing header (null) and an empty value as absent.
     */
    private boolean hasAuthorizationHeader(Request request) {
        return !TextUtils.isEmpty(request.header("Authorization"));
    }

    /**
     * Creates the single instance lazily on the first call; later calls return that same object
     * and its service.
     */
    public static CalbeVexAuth getInstance() {
        if (instance == null) {
            instance = new CalbeVexAuth();
        }

        return instance;
    }

    private CalbeVexService createApi() {
        // Interceptor
        // Add Authorization Header and refresh the token if necessary
        Interceptor authHeaderInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Logger.debug("Intercept %s", originalRequest.url());

                Request newRequest;

                // The token request itself passes through this interceptor, so its URL is excluded
                // here; otherwise fetching a token would start another fetch inside itself. The
                // fetch runs synchronously on the calling thread before this request continues.
                if (!isOauthClientUrl(originalRequest) && tokenExpired()) {
                    // A failed fetch stores null, so this request goes out without the header.
                    // Because tokenExpiry is unchanged, the next request tries again.
                    token = requestToken();
                }

                // A header the caller has already set is kept, not overwritten.
                if (token != null && !hasAuthorizationHeader(originalRequest)) {
                    newRequest = originalRequest.newBuilder()
                            .header("Authorization", token.getAuthorizationValue())
                            .build();

                    Logger.debug("Add existing token");
                    return chain.proceed(newRequest);
                }

                Logger.debug("Do nothing");
                return chain.proceed(originalRequest);
            }
        };

        // Authenticator (built but not added to the client)
        Authenticator authenticator = new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                Logger.debug("Authenticate, get token");

                token = requestToken();
                if (token == null) {
                    return null;
                }

                Logger.debug("Add the new access token");
                return response.request().newBuilder()
                        .addHeader("Authorization", token.getAuthorizationValue())
                        .build();
            }
        };

        // The auth interceptor is registered before the user-agent interceptor, so it sees each
        // outgoing request first.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(authHeaderInterceptor)
                .addNetworkInterceptor(new UserAgentInterceptor(AppConstants.USER_AGENT))
                .build();

        return new Retrofit.Builder()
                .baseUrl("https://api.calbevex.com/")
                .client(client)
                .addConverterFactory(CallAdapters.create())
                .build()
                .create(CalbeVexService.class);
    }

    /**
     * Compares the whole URL string, so it matches only when the token endpoint is called on
     * exactly this base URL with no query string.
     */
    private boolean isOauthClientUrl(Request request) {
        return "https://api.calbevex.com/v2/oauth/client".equals(request.url().toString());
    }

    /**
     * Blocks on execute(). Returns the parsed token, or null when the body is empty or the call
     * throws IOException. Only a non-null token moves tokenExpiry forward.
     */
    private GfyTokenResponse requestToken() {
        GfyTokenResponse freshToken = null;
        try {
            Logger.debug("Refresh token");

            freshToken = api.getAccessToken(
                    "client_credentials", clientId, clientSecret
            ).execute().body();

            if (freshToken != null) {
                Logger.debug("Token received");

                // Example: a lifetime of 3600 s gives 3,600,000 ms, minus 600,000 ms, so the next
                // refresh is due 50 minutes from now. A lifetime under 600 s puts the expiry in
                // the past, so every later request fetches again.
                long expiresInMillis = freshToken.getExpiresInSeconds() * 1000L;
                // Refresh ten minutes before the token actually expires
                tokenExpiry = System.currentTimeMillis() + expiresInMillis - 600000L;
            } else {
                Logger.debug("Token is null");
            }
        } catch (IOException e) {
            Logger.debug("Error refreshing token");
            e.printStackTrace();
        }

        return freshToken;
    }

    /**
     * Uses strictly greater than, so at exactly tokenExpiry the token still counts as valid.
     */
    private boolean tokenExpired() {
        boolean expired = System.currentTimeMillis() > tokenExpiry;
        Logger.debug("Token expired: %s", expired);
        return expired;
    }

    public CalbeVexService getApi() {
        return api;
    }
}
