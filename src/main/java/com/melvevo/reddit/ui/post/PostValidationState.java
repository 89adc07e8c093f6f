/*
 * Carries the outcome of checking the post form: either a single field error given as a string
 * resource id, or a flag saying that all checks passed.
 */
package com.melvevo.reddit.ui.post;

/**
 * This is the validation state for the fields.
 */
class PostValidationState {

    /**
     * Each holds a string resource id for that field's message, or null when the field has no
     * error.
     */
    private Integer titleError, urlError, bodyError, thumbnailError, subscriptionError;
    private boolean valid;


    /**
     * Error form; valid is always false here, even if every argument is null.
     */
    PostValidationState(Integer subscriptionError, Integer titleError, Integer urlError, Integer thumbnailError, Integer bodyError) {
        this.subscriptionError = subscriptionError;
        this.titleError = titleError;
        this.urlError = urlError;
        this.thumbnailError = thumbnailError;
        this.bodyError = bodyError;
        this.valid = false;
    }

    boolean isValid() {
        return valid;
    }

    public Integer getSubscriptionError() {
        return subscriptionError;
    }

    public Integer getTitleError() {
        return titleError;
    }

    Integer getUrlError() {
        return urlError;
    }

    public Integer getThumbnailError() {
        return thumbnailError;
    }

    Integer getBodyError() {
        return bodyError;
    }

    /**
     * Flag form: all errors are null and only the flag is set.
     */
    PostValidationState(boolean valid) {
        this.subscriptionError = null;
        this.titleError = null;
        this.urlError = null;
        this.thumbnailError = null;
        this.bodyError = null;
        this.valid = valid;
    }
}
