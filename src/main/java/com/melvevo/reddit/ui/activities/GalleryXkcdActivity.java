/*
 * Shows a single xkcd comic whose number comes from the album_id intent extra. loadImages stores
 * that id, and loadXkcdInfo requests the comic's JSON info asynchronously through the shared
 * OkHttp client. A successful response is parsed into XkcdInfo, turned into a one-item ImageModel
 * list and passed to setImages on the UI thread. Network failures and setup exceptions are only
 * logged, with the submission permalink. Unsuccessful responses only have their body closed. The
 * event handlers behave like those of the other gallery screens.
 */
package com.melvevo.reddit.ui.activities;

import org.greenrobot.eventbus.Subscribe;

import app.settings.SettingsUtils;
import app.util.AppUtils;

import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.xkcd.XkcdInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import events.ImageChangedEvent;
import events.RefreshEvent;
import events.ToolbarSlideEvent;

import json.GsonParser;
import network.HttpClientProvider;

public class GalleryXkcdActivity extends GalleryActivity {

    String albumId;

    @Override
    void loadImages() {
        albumId = getIntent().getStringExtra("album_id");
        loadXkcdInfo();
    }

    public void loadXkcdInfo() {
        try {
            OkHttpClient okHttpClient = HttpClientProvider.getClient();
            // The URL puts albumId between the site root and /info.0.json, so a null id becomes
            // the text null.
            Request request = new Request.Builder()
                    .url("https://xkcd.com/" + albumId + "/info.0.json")
                    .build();

            Call c = okHttpClient.newCall(request);

            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures are only logged, and no images are set.
                    AppUtils.logNonFatal(e, "Error getting Xkcd " + submission.getPermalink2());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        GsonParser parser = new GsonParser();
                        // Parsing reads the body's character stream before the body is closed
                        // below.
                        XkcdInfo xkcdinfo = parser.fromJson(response.body().charStream(), XkcdInfo.class);

                        // Close the body
                        response.body().close();

                        final List<ImageModel> customGallery = new ArrayList<>();
                        ImageModel imageModel = ImageModel.parse(xkcdinfo);
                        customGallery.add(imageModel);

                        // OkHttp runs this callback off the main thread, so the gallery update is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setImages(customGallery);
                            }
                        });
                    } else {
                        // Unsuccessful responses only release the body, so the gallery stays
                        // empty.
                        response.body().close();
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while building or enqueuing the request is logged the same way as a
            // network failure.
            AppUtils.logNonFatal(ex, "Error getting Xkcd " + submission.getPermalink2());
        }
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
