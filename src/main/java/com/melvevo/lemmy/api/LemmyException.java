/*
 * Wraps a server error or another Throwable as a checked exception holding an error text and a
 * code, where 0 means no code; fromResponse picks which parser reads the failed response.
 */
package com.melvevo.lemmy.api;

import api.ApiError;
import api.ServerList;

import retrofit2.Response;

public class LemmyException extends Exception {

    private final int code;
    private final String message;

    public LemmyException(Response response) {
        this(ApiError.fromResponse(response));
    }

    public LemmyException(ApiError apiError) {
        super(String.format("API error: \"%s\"", apiError));
        this.message = apiError.getError();
        this.code = apiError.getCode();
    }

    public LemmyException(Throwable cause) {
        super(cause);

        this.code = 0;
        this.message = cause.getMessage();
    }

    public String getErrorMessage() {
        return this.message;
    }

    /**
     * When ServerList reports isCurrentInstancePiefed, ApiErrorResponse.parseError reads the body;
     * otherwise ApiError.fromResponse does.
     */
    public static LemmyException fromResponse(Response response) {
        if (ServerList.isCurrentInstancePiefed()) {
            ApiError apiError = ApiErrorResponse.parseError(response);
            return new LemmyException(apiError);
        } else {
            return new LemmyException(response);
        }
    }

    @Override
    public String toString() {
        // Code 404 with message "Not found" prints "404 Not found"; the Throwable constructor sets
        // code 0, so only the message prints.
        if (code > 0) {
            return this.code + " " + this.message;
        } else {
            return this.message;
        }
    }
}
