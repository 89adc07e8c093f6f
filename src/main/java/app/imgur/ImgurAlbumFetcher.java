package app.imgur;

import app.album.AlbumFetchCallback;
import app.album.AlbumFetcher;
import retrofit2.Call;
import retrofit2.Callback;
import logging.Logger;
import app.util.AppConstants;

import android.text.TextUtils;

import com.melvevo.reddit.models.boost.BoostResponse;
import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.imgur.ImageEntity;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link AlbumFetcher} implementation that gets albums from Imgur
 */
public class ImgurAlbumFetcher implements AlbumFetcher {

    public ImgurAlbumFetcher() {
    }

    /**
     * Process images and deliver them to callback
     * @param images Entities to convert to models and deliver
     * @param callback User callback
     */
    private void toModelsAndDeliver(List<ImageEntity> images, AlbumFetchCallback callback) {
        // Callers pass a non-null list; models keep the entities' order.
        List<ImageModel> models = new ArrayList<>();
        for (ImageEntity image : images) {
            models.add(ImageModel.parse(image));
        }
        // Conversion runs even when callback is null; the models are then dropped.
        if (callback != null) {
            callback.onSuccess(models);
        }
    }

    /**
     * Fetch the Imgur album
     * @param albumUrl Album to fetch
     * @param callback User callback
     */
    @Override
    public void fetchAlbum(String albumUrl, final AlbumFetchCallback callback) {
        Logger.debug("Get album custom");
        ImgurAlbumApi api = ImgurApiProvider.getInstance().getApi();
        // AppConstants.encodedLabel2 is sent as the Client-ID header value.
        Call<BoostResponse> response = api.getAlbum(AppConstants.encodedLabel2, albumUrl);
        // Results arrive asynchronously; callback may be null, so it is checked before each use.
        response.enqueue(new Callback<BoostResponse>() {
            @Override
            public void onResponse(Call<BoostResponse> call, Response<BoostResponse> response) {
                if (response.isSuccessful()) {
                    BoostResponse body = response.body();
                    // A successful HTTP reply can still report failure in its body; an empty error
                    // text is replaced by a fixed message.
                    if (body != null && !body.isSuccess()) {
                        String errorReturned = body.getError();
                        String errorMessage = TextUtils.isEmpty(errorReturned) ? "Imgur servers are down" : errorReturned;
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    } else if (body != null && body.isSuccess() && body.getImages() != null) {
                        deliverImages(ImgurAlbumFetcher.this, body.getImages(), callback);
                    } else if (callback != null) {
                        callback.onError("");
                    }
                } else {
                    Logger.error("Error %d %s", response.code(), response.message());
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BoostResponse> call, Throwable t) {
                Logger.error(t);
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    /**
     * Method to transform entities into model and deliver them to user callback
     * @param images List of entities to convert and deliver
     * @param callback User callback
     */
    static void deliverImages(ImgurAlbumFetcher fetcher, List<ImageEntity> images, AlbumFetchCallback callback) {
        // Static entry point that runs the conversion on the given fetcher.
        fetcher.toModelsAndDeliver(images, callback);
    }
}
