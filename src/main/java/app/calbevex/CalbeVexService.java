package app.calbevex;

import com.melvevo.reddit.models.gfycat.GfyTokenResponse;
import com.melvevo.reddit.network.calbevex.RedGifMetadata;

import rest.ApiCall;

import http.Field;
import http.FormUrlEncoded;
import http.GET;
import http.POST;
import http.Path2;
import http.Query;

public interface CalbeVexService {

    @GET("v2/gifs")
    ApiCall<RedGifMetadata> getGifs(@Query("ids") String ids);

    @GET("v2/gifs/{id}")
    ApiCall<RedGifMetadata> getGif(@Path2("id") String id);

    @FormUrlEncoded
    @POST("v2/oauth/client")
    ApiCall<GfyTokenResponse> getAccessToken(@Field("grant_type") String grantType,
                                             @Field("client_id") String clientId,
                                             @Field("client_secret") String clientSecret);

}
