package app.adapter;

import ui.style.e_2;

/**
 * Builds a T from the given textSource. Each call converts one source.
 */
public interface ItemConverter<T> {

     T convert(e_2 textSource);
}
