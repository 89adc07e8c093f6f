package media.io;

/**
 * onSuccess can receive a width and height of 0 when no thumbnail was made.
 */
public interface VideoThumbnailCallback {
    void onSuccess(AwardInfo awardInfo);

    void onError();
}
