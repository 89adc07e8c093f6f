// Small replacement for JRAW 0.9 (net.dean.jraw.ApiException): an error the Reddit API reported (reason code and explanation).
package net.dean.jraw;

public class ApiException extends Exception {
    private final String reason;
    private final String explanation;

    public ApiException(String reason, String explanation) {
        super(reason + ": " + explanation);
        this.reason = reason;
        this.explanation = explanation;
    }

    public String getReason() {
        return reason;
    }

    public String getExplanation() {
        return explanation;
    }
}
