package app.imgur;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import com.melvevo.reddit.models.boost.BoostResponse;

/**
 * Describes API to get Imgur albums
 */
public interface ImgurAlbumApi {

    /**
     * Gets album
     * @param apiKey Value of the Client-ID header
     * @param albumUrl Album to get
     * @return Async call to make to the API
     */
    @GET("album/{albumId}")
    Call<BoostResponse> getAlbum(@Header("Client-ID") String apiKey, @Path("albumId") String albumUrl);
}
