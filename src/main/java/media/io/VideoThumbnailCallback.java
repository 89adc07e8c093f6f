/*
 * Receives the saved video and thumbnail result, or a bare error signal.
 */
package media.io;

import media.VideoThumbnailResult;

public interface VideoThumbnailCallback {
    void onSuccess(VideoThumbnailResult awardInfo);

    void onError();
}
