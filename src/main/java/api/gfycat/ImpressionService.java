/*
 * Declares the single impression call, a POST that carries all of its data in query parameters.
 */
package api.gfycat;

import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface ImpressionService {
    @POST("px.gif")
    Call<Void> sendImpression(@Query("client_id") String id, @Query("ver") String version, @Query("utc") String utc, @Query("gfyid") String gfyId);
}
