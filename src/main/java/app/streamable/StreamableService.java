package app.streamable;

import com.melvevo.reddit.models.streamable.StreamableVideo;

import call.ApiCall;
import http.Endpoint;
import http.Path2;

public interface StreamableService {

    @Endpoint("videos/{shortcode}")
    ApiCall<StreamableVideo> getVideo(@Path2("shortcode") String id);
}
