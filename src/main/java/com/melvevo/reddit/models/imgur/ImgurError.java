package com.melvevo.reddit.models.imgur;

/**
 * The error object Imgur puts in a failed response's data.
 */
public class ImgurError {
    private String message;

    public String getMessage() {
        return message;
    }
}
