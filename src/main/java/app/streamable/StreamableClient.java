/*
 * Keeps one lazily created StreamableClient whose Retrofit service targets the Streamable API,
 * using the app's shared HTTP client and converter factory.
 */
package app.streamable;

import retrofit2.Retrofit;

import adapter.CallAdapters;
import network.AppConstants;

public class StreamableClient {
    // Singleton instance
    private static StreamableClient instance;

    // API
    private StreamableService api;

    private StreamableClient() {
        // API
        api = createApi();
    }

    public static StreamableClient getInstance() {
        if (instance == null) {
            instance = new StreamableClient();
        }
        return instance;
    }

    /**
     * Runs once, in the constructor, so getApi hands every caller the same service.
     */
    private StreamableService createApi() {
        // Retrofit
        Retrofit client = new Retrofit.Builder()
                .baseUrl("https://api.streamable.com/")
                .client(AppConstants.getHttpClient())
                .addConverterFactory(CallAdapters.createFactory())
                .build();

        return client.create(StreamableService.class);
    }

    public StreamableService getApi() {
        return api;
    }
}
