/*
 * Offers a reset() with an empty body, called from ModActionPresenter.detachView when attached is
 * false.
 */
package app.moderation;

public class ModActionLoader {
    public void reset() {

    }
}
