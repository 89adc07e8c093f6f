// Small replacement for JRAW 0.9 (net.dean.jraw.http.oauth.InvalidScopeException): the OAuth token lacks a needed scope.
package net.dean.jraw.http.oauth;

public class InvalidScopeException extends RuntimeException {
    public InvalidScopeException(String message) {
        super(message);
    }
}
