package media;

import java.io.File;

/**
 * A video copied to a local file and the PNG thumbnail made from it. Width and height are those of
 * the thumbnail, 0 when none could be made.
 */
public class VideoThumbnailResult {
    private final File videoFile;
    private final File thumbnailFile;
    private final int width;
    private final int height;

    public VideoThumbnailResult(File videoFile, File thumbnailFile, int width, int height) {
        this.videoFile = videoFile;
        this.thumbnailFile = thumbnailFile;
        this.width = width;
        this.height = height;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public File getThumbnailFile() {
        return thumbnailFile;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
