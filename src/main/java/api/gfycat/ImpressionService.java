package api.gfycat;

import http.POST;
import http.Query;

import call.ApiCall;

public interface ImpressionService {
    @POST("px.gif")
    ApiCall<Void> sendImpression(@Query("client_id") String id, @Query("ver") String version, @Query("utc") String utc, @Query("gfyid") String gfyId);
}
