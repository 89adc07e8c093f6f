/*
 * Lazily created single holder of the Retrofit service for vgy uploads. The first getInstance call
 * builds the holder, whose constructor creates the service once, and later calls return that same
 * holder and service.
 */
package app.vgy;

import adapter.CallAdapters;

import network.AppConstants;

import retrofit2.Retrofit;

public class VgyClientHolder {

    private VgyService service;

    private VgyClientHolder() {

        service = createService();
    }

    private static VgyClientHolder instance;

    public static VgyClientHolder getInstance() {
        if (instance == null) {
            instance = new VgyClientHolder();
        }
        return instance;
    }

    private VgyService createService() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(
            "https://vgy.me/")
            .client(AppConstants.getClient()).addConverterFactory(CallAdapters.create()).build();

        return retrofit.create(VgyService.class);
    }

    public VgyService getService() {
        return service;
    }
}
