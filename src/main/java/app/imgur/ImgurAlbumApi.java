package app.imgur;

import app.api.ApiCall;
import app.api.http.GET;
import app.api.http.Header;
import app.api.http.Path2;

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
    ApiCall<BoostResponse> getAlbum(@Header("Client-ID") String apiKey, @Path2("albumId") String albumUrl);
}
