/*
 * Wraps construction of a TypefaceSpan from a Typeface object in a static factory method.
 */
package com.melvevo.reddit.ui.customviews;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpans {

  public static TypefaceSpan create(Typeface typeface) {
    return new TypefaceSpan(typeface);
  }
}
