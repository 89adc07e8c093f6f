package views;

import java.util.ArrayList;

/**
 * A view that shows a list loaded page by page: the first page replaces the items, later pages
 * are appended.
 */
public interface PagedView<T> extends BaseView {

    default void setItems(ArrayList<T> items) {
    }

    default void appendItems(ArrayList<T> items) {
    }

    default void addItems(ArrayList<T> items) {
        appendItems(items);
    }
}
