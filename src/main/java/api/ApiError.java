/*
 * Holds an HTTP error as a message plus status code. fromResponse parses the response's error body
 * as JSON, replaces underscores in its message with spaces, logs it, and falls back to a generic
 * message if any step fails.
 */
package api;

import com.google.gson.annotations.SerializedName;

import json.GsonParser;

import logging.Logger;

import retrofit2.Response;

public class ApiError {

    @SerializedName("error")
    private String error;

    @SerializedName("code")
    private int code;

    public ApiError(String error, int code) {
        this.error = error;
        this.code = code;
    }

    /**
     * Any failure while reading or parsing the body leaves the default message, and the code
     * always comes from the HTTP status. For example, a body error "not_found" with status 404
     * gives "not found" and code 404.
     */
    public static ApiError fromResponse(Response<?> response) {
        String errorMessage = "An unknown error has occurred";
        try {
            GsonParser parser = new GsonParser();
            ApiError apiError = parser.fromJson(response.errorBody().charStream(), ApiError.class);
            errorMessage = apiError.getError().replace("_", " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log(errorMessage);
        return new ApiError(errorMessage, response.code());
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        // A code of zero or less prints only the message.
        if (code > 0) {
            return code + " " + error;
        }

        return error;
    }
}
