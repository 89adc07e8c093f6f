/*
 * Fetches the uploaded images through LemmyApi using only the base parameters, and maps each image
 * view in the response to a LocalImageModel.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.ListMediaResponse;
import com.melvevo.reddit.models.reddit.LocalImageModel;

import api.LemmyApi;
import retrofit2.Call;

import java.util.List;

/**
 * Lists the images the logged-in account has uploaded to its instance.
 */
public class MediaLoader extends BaseLoader<ListMediaResponse, LocalImageModel> {
    @Override
    protected Call<ListMediaResponse> createCall() {
        // buildParams is not overridden here, so the request carries only what BaseLoader puts in
        // the map.
        return LemmyApi.getInstance().getService().listMedia(buildParams());
    }

    @Override
    protected List<LocalImageModel> toModels(ListMediaResponse response) {
        return LocalImageModel.fromViews(response.getImages());
    }
}
