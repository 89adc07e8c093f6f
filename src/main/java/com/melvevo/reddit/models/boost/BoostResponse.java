package com.melvevo.reddit.models.boost;

import com.melvevo.reddit.models.imgur.ImageEntity;

import java.util.List;

/**
 * An album answer in the Imgur API shape: data holds the images, or the error text when success
 * is false.
 */
public class BoostResponse {
    private Album data;
    private boolean success;

    public String getError() {
        return data != null ? data.error : null;
    }

    public List<ImageEntity> getImages() {
        return data != null ? data.images : null;
    }

    public boolean isSuccess() {
        return success;
    }

    static class Album {
        List<ImageEntity> images;
        String error;
    }
}
