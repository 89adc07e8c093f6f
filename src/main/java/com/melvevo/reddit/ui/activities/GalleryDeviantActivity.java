package com.melvevo.reddit.ui.activities;

import android.net.Uri;

import org.greenrobot.eventbus.Subscribe;

import app.settings.SettingsUtils;
import app.util.AppUtils;

import com.melvevo.reddit.models.deviant.DeviantInfo;
import com.melvevo.reddit.models.generic.ImageModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import events.ImageChangedEvent;
import events.RefreshEvent;
import events.ToolbarSlideEvent;

import json.GsonParser;
import network.HttpClientProvider;

/**
 * Single-image gallery for a DeviantArt page, built from DeviantArt's oEmbed answer for the
 * submission's link.
 */
public class GalleryDeviantActivity extends GalleryActivity {

    @Override
    void loadImages() {
        Request request = new Request.Builder()
                .url("https://backend.deviantart.com/oembed?url=" + Uri.encode(submission.getPermalink2()))
                .build();

        // The callbacks run off the main thread, so setImages is posted through runOnUiThread.
        HttpClientProvider.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.logNonFatal(e, "Error getting DeviantArt " + submission.getPermalink2());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    DeviantInfo deviantInfo = new GsonParser().fromJson(response.body().charStream(), DeviantInfo.class);
                    response.body().close();

                    final List<ImageModel> customGallery = new ArrayList<>();
                    customGallery.add(ImageModel.parse(deviantInfo));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setImages(customGallery);
                        }
                    });
                } else {
                    response.body().close();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            finishWithTransition();
        } else {
            setToolbarVisible(!hideToolbar);
        }
    }

    @Subscribe
    public void onEvent(ImageChangedEvent event) {
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            setToolbarVisible(!hideToolbar);
        }
    }

    @Subscribe
    public void onEvent(ToolbarSlideEvent event) {
        if (toolbar != null) {
            toolbar.setTranslationY((-toolbar.getHeight()) * event.slide);
        }
    }
}
