package services;

/**
 * Access to the Imgur API for managing uploads.
 */
public class ApiClients {

    private static ApiClients client;

    public static ApiClients getClient() {
        if (client == null) {
            client = new ApiClients();
        }
        return client;
    }

    public api.ApiClients.ImgurService getImgur() {
        return api.ApiClients.getInstance().getImgurFreeApi();
    }
}
