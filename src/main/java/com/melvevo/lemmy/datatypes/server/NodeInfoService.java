/*
 * Retrofit interface whose @Url parameter overrides the base URL, so each call fetches the full
 * URL passed.
 */
package com.melvevo.lemmy.datatypes.server;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NodeInfoService {
    @GET
    Call<NodeInfoResponse> getNodeInfo(@Url String url);
}
