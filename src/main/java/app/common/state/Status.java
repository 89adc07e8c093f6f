/*
 * Load states used by Resource: finished, failed or in progress.
 */
package app.common.state;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
