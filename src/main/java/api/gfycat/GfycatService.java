/*
 * Declares the endpoints served through the token-handling auth client: the client-credentials
 * token exchange, metadata lookup for one gfy id, and creation of a gfycat from a request body.
 */
package api.gfycat;

import com.melvevo.reddit.models.gfycat.GfyMetadata;
import com.melvevo.reddit.models.gfycat.GfyToken;
import com.melvevo.reddit.models.gfycat.GfyTokenResponse;
import com.melvevo.reddit.models.gfycat.upload.CreateGfycatRequest;
import com.melvevo.reddit.models.gfycat.upload.CreatedGfycat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GfycatService {
    @POST("oauth/token")
    Call<GfyTokenResponse> requestToken(@Body GfyToken token);

    @GET("gfycats/{gfyid}")
    Call<GfyMetadata> getMetadata(@Path("gfyid") String gfyid);

    @POST("gfycats")
    Call<CreatedGfycat> uploadGfycat(@Body CreateGfycatRequest request);

}
