package com.melvevo.reddit.network;

import A1.a_2;

import C1.i_2;

import util.AppUtils;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.integration.okhttp3.b_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import r1.h_2;

import interceptor.UserAgentInterceptor;

public class BoostGlideModule extends a_2 {

    /**
     * Returns true if the version of Android is prior to Nougat
     */
    private boolean isPreNougat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    @Override
    public void a(Context context, c_2 glide, Registry registry) {
        // Load image urls through OkHttp with a user agent interceptor
        String userAgent = AppUtils.getUserAgent(context, "Boost");

        // A network interceptor, not an application one, so the header is set on every network
        // request, including redirects.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor(userAgent))
                .fastFallback(true)
                .build();

        // Loads that produce an InputStream go through this client, so each image request carries
        // the Boost user agent.
        registry.r(h_2.class, InputStream.class, new b_2.a_2(client));
    }

    @Override
    public void b(Context context, d_2 builder) {
        // Decode as RGB_565 before Nougat
        if (isPreNougat()) {
            // Only before Nougat; later versions keep the default decode format.
            builder.b(new i_2().n(l1.b_2.PREFER_RGB_565));
        }
    }
}
