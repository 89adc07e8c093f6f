package com.melvevo.lemmy.api;

import U4.e_2;

import V4.c_2;

import api.ApiError;

import logging.Logger;

import retrofit2.Response;

public class ApiErrorResponse {

    @c_2("message")
    private String errorMessage;

    public ApiErrorResponse() {
    }

    /**
     * Never throws on a bad body. Any failure, including a missing error body, yields a fixed
     * fallback text. The status code still comes from response.
     */
    public static ApiError parseError(Response<?> response) {
        String error;
        try {
            e_2 parser = new e_2();

            ApiErrorResponse errorResponse = parser.h(response.errorBody().charStream(), ApiErrorResponse.class);
            errorResponse.getDetails();
            error = errorResponse.getErrorMessage();

        } catch (Exception e) {
            e.printStackTrace();
            error = "An unknown error has occurred";
        }

        Logger.log(error);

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
