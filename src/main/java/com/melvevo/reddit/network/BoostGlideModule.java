/*
 * Configures Glide, which calls both overrides while it sets itself up. registerComponents sends
 * every GlideUrl load through an OkHttp client that adds the app's user agent to requests.
 * applyOptions makes RGB_565 the preferred decode format below Android 7.0.
 */
package com.melvevo.reddit.network;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.RequestOptions;

import app.util.AppUtils;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.GlideUrl;

import network.UserAgentInterceptor;

import com.bumptech.glide.load.DecodeFormat;
public class BoostGlideModule extends AppGlideModule {

    /**
     * Returns true if the version of Android is prior to Nougat
     */
    private boolean isPreNougat() {
        // Build.VERSION_CODES.N is API level 24, so level 23 and lower count as pre-Nougat.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Load image urls through OkHttp with a user agent interceptor
        String userAgent = AppUtils.getUserAgent(context, "Boost");

        // A network interceptor runs for each request that is actually sent, redirects included.
        // fastFallback lets OkHttp try several of a host's addresses at once instead of waiting
        // for each one to fail.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor(userAgent))
                .fastFallback(true)
                .build();

        // replace drops any loaders already registered for this model and data pair, so this
        // client handles all url loads.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Decode as RGB_565 before Nougat
        if (isPreNougat()) {
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 image takes
            // about 2 MB instead of 4 MB. Because this is only a preference, Glide may still
            // decode images with transparency at full depth.
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        }
    }
}
