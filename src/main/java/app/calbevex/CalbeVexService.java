/*
 * Declares the three calbevex endpoints used through CalbeVexAuth, as paths resolved against the
 * base URL of its Retrofit builder: a lookup of several gifs, a lookup of one gif, and a
 * form-encoded token request.
 */
package app.calbevex;

import com.melvevo.reddit.models.gfycat.GfyTokenResponse;
import com.melvevo.reddit.network.calbevex.RedGifMetadata;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CalbeVexService {

    /**
     * All ids travel as a single query value; joining several ids is up to the caller.
     */
    @GET("v2/gifs")
    Call<RedGifMetadata> getGifs(@Query("ids") String ids);

    @GET("v2/gifs/{id}")
    Call<RedGifMetadata> getGif(@Path("id") String id);

    /**
     * Keep this path in step with isOauthClientUrl in CalbeVexAuth, which recognises it so the
     * interceptor does not fetch a token for the token call itself.
     */
    @FormUrlEncoded
    @POST("v2/oauth/client")
    Call<GfyTokenResponse> getAccessToken(@Field("grant_type") String grantType,
                                             @Field("client_id") String clientId,
                                             @Field("client_secret") String clientSecret);

}
