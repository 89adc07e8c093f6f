package uploader;

import api.ServerList;

import app.upload.FileUploader;
import app.upload.PictrsImageUploader;

/**
 * Chooses the uploader for the current instance: PieFed's file upload or Lemmy's pict-rs.
 */
public final class SubmitContentProviderFactory {
    /** Most images one post takes. */
    private static final int MAX_IMAGES = 20;

    private SubmitContentProviderFactory() {
    }

    public static Uploader create() {
        return ServerList.isCurrentInstancePiefed() ? new FileUploader() : new PictrsImageUploader();
    }

    public static Uploader getInstance() {
        return create();
    }

    public static Uploader getImageUploader() {
        return create();
    }

    public static Uploader getGalleryUploader() {
        return create();
    }

    public static Uploader getSelfTextUploader() {
        return create();
    }

    /** Neither Lemmy nor PieFed has gallery posts. */
    public static boolean supportsGallery() {
        return false;
    }

    public static int getMaxImages() {
        return MAX_IMAGES;
    }
}
