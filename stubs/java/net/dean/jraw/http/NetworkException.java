// Small replacement for JRAW 0.9 (net.dean.jraw.http.NetworkException): an HTTP request that did not succeed.
package net.dean.jraw.http;

public class NetworkException extends RuntimeException {
    private final RestResponse response;

    public NetworkException(RestResponse response) {
        super("Request returned non-successful status code: " + response.getStatusCode() + " " + response.getStatusMessage());
        this.response = response;
    }

    public RestResponse getResponse() {
        return response;
    }
}
