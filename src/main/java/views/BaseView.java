package views;

/**
 * The view side of a presenter. Every method has an empty default, so a view implements only the
 * states it shows.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void showError(String message) {
    }

    default void showListMessage() {
    }
}
