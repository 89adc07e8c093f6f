package api.gfycat;

import com.melvevo.reddit.models.gfycat.GfyMetadata;
import com.melvevo.reddit.models.gfycat.GfyToken;
import com.melvevo.reddit.models.gfycat.GfyTokenResponse;
import com.melvevo.reddit.models.gfycat.upload.CreateGfycatRequest;
import com.melvevo.reddit.models.gfycat.upload.CreatedGfycat;

import call.ApiCall;
import http.Body;
import http.GET;
import http.POST;
import http.Path2;

public interface GfycatService {
    @POST("oauth/token")
    ApiCall<GfyTokenResponse> requestToken(@Body GfyToken token);

    @GET("gfycats/{gfyid}")
    ApiCall<GfyMetadata> getMetadata(@Path2("gfyid") String gfyid);

    @POST("gfycats")
    ApiCall<CreatedGfycat> uploadGfycat(@Body CreateGfycatRequest request);

}
