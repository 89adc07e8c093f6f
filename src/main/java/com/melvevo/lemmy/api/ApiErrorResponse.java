/*
 * Turns the error body of a failed Retrofit response into an ApiError by reading its JSON
 * "message" field with Gson, and falls back to a fixed text when that fails.
 */
package com.melvevo.lemmy.api;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import api.ApiError;

import logging.Logger;

import retrofit2.Response;

public class ApiErrorResponse {

    @SerializedName("message")
    private String errorMessage;

    public ApiErrorResponse() {
    }

    public static ApiError parseError(Response<?> response) {
        String error;
        try {
            Gson parser = new Gson();

            // An empty body makes fromJson return null, so the next line throws and the catch
            // supplies the fallback text; a null errorBody fails the same way.
            ApiErrorResponse errorResponse = parser.fromJson(response.errorBody().charStream(), ApiErrorResponse.class);
            errorResponse.getDetails();
            error = errorResponse.getErrorMessage();
            if (error == null) {
                error = "An unknown error has occurred";
            }

        } catch (Exception e) {
            e.printStackTrace();
            error = "An unknown error has occurred";
        }

        Logger.log(error);

        // The HTTP status is read outside the try, so it is kept even when parsing failed.
        return new ApiError(error, response.code());
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ErrorDetails getDetails() {
        return null;
    }

    public static class ErrorDetails {
    }
}
