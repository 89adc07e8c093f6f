package app.imgur;

import adapter.CallAdapters;
import app.config.RemoteConfig;
import network.AppConstants;

import retrofit2.Retrofit;

/**
 * Provides high-level API for access to Imgur albums
 */
public class ImgurApiProvider {

    private static ImgurApiProvider instance;

    private ImgurAlbumApi api;

    private ImgurApiProvider() {
        // The API is built once per provider, so all callers share one Retrofit setup.
        api = createApi();
    }

    /**
     * Returns singleton instance of the provider
     * @return Singleton
     */
    public static ImgurApiProvider getInstance() {
        // Created on the first call; later calls return this same provider and API.
        if (instance == null) {
            instance = new ImgurApiProvider();
        }
        return instance;
    }

    private ImgurAlbumApi createApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RemoteConfig.getBoostUrl())
                .client(AppConstants.getHttpClient())
                .addConverterFactory(CallAdapters.createAdapterFactory())
                .build();

        // Retrofit builds the implementation from the interface's annotations.
        return retrofit.create(ImgurAlbumApi.class);
    }

    /**
     * Returns {@link ImgurAlbumApi} instance to execute async requests
     * @return API instance
     */
    public ImgurAlbumApi getApi() {
        return api;
    }
}
