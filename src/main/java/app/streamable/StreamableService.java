/*
 * Retrofit interface with one call that fetches a video's details by shortcode.
 */
package app.streamable;

import com.melvevo.reddit.models.streamable.StreamableVideo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StreamableService {

    @GET("videos/{shortcode}")
    Call<StreamableVideo> getVideo(@Path("shortcode") String id);
}
