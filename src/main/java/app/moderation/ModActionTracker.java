/*
 * Offers a reset() with an empty body, called by ReportPresenter.detachView when attached is
 * false.
 */
package app.moderation;

public class ModActionTracker {
    public void reset() {

    }
}
