package com.melvevo.reddit.models.imgur;

/**
 * Imgur's answer to an image upload or an album creation: the uploaded item in data, plus the
 * success flag and HTTP status.
 */
public class ImageResponse {
    public UploadedImage data;
    public boolean success;
    public int status;

    public UploadedImage getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The deletehash lets the uploader delete the image later without an account.
     */
    public static class UploadedImage {
        public String id;
        public String link;
        public String deletehash;
        public String type;
        public long size;
        public ImgurError error;

        public ImgurError getError() {
            return error;
        }
    }
}
