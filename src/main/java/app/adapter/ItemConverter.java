/*
 * Produces a value of type T from a StringHolder text source.
 */
package app.adapter;

import com.mikepenz.materialdrawer.holder.StringHolder;

public interface ItemConverter<T> {

     T convert(StringHolder textSource);
}
