/*
 * Builds the Imgur Retrofit service on first use and returns that same service from both the free
 * and the paid getters. The service runs on a copy of the shared OkHttp client. The copy adds an
 * interceptor that puts a Client-ID Authorization header on every request. Bodies are converted
 * through the CallAdapters factory.
 */
package api;

import adapter.CallAdapters;
import app.util.AppConstants;
import network.HttpClientProvider;

import com.melvevo.reddit.models.imgur.ImageResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Imgur API (api.imgur.com/3), used without an account: requests carry the app's Client-ID.
 * The free and the paid uploaders share it.
 */
public class ApiClients {

    private static ApiClients instance;

    /**
     * The one service object that both getters return.
     */
    private final ImgurService imgur;

    private ApiClients() {
        // newBuilder copies the shared client's settings, so the header interceptor is added only
        // to this copy and not to the shared client.
        imgur = new Retrofit.Builder()
                .baseUrl("https://api.imgur.com/3/")
                .client(HttpClientProvider.getClient().newBuilder()
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .header("Authorization", "Client-ID " + AppConstants.encodedLabel2)
                                .build()))
                        .build())
                .addConverterFactory(CallAdapters.createFactory())
                .build()
                .create(ImgurService.class);
    }

    /**
     * The first call builds the client, and later calls return the same object.
     */
    public static ApiClients getInstance() {
        if (instance == null) {
            instance = new ApiClients();
        }
        return instance;
    }

    public ImgurService getImgurFreeApi() {
        return imgur;
    }

    /**
     * This returns the same service as getImgurFreeApi, so paid and free requests go to the same
     * base URL with the same header.
     */
    public ImgurService getImgurPaidApi() {
        return imgur;
    }

    public interface ImgurService {
        @Multipart
        @POST("image")
        Call<ImageResponse> uploadImage(@Query("title") String title, @Part MultipartBody.Part image);

        /**
         * Video uploads use the upload path instead of image, and send title, type and
         * disable_audio as query parameters next to the file part.
         */
        @Multipart
        @POST("upload")
        Call<ImageResponse> uploadVideo(@Query("title") String title, @Query("type") String type,
                                        @Query("disable_audio") String disableAudio, @Part MultipartBody.Part video);

        /**
         * The body is a form with "ids[]" and "deletehashes[]" entries.
         */
        @POST("album")
        Call<ImageResponse> createAlbum(@Body RequestBody body);

        /**
         * The return type is declared as Response<String>, so CallAdapters hands back the raw
         * response text instead of parsing JSON.
         */
        @DELETE("image/{deleteHash}")
        Call<Response<String>> deleteImage(@Path("deleteHash") String deleteHash);
    }
}
