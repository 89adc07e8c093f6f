// Small replacement for PhotoView (com.github.chrisbanes.photoview.OnMatrixChangedListener).
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    /** rect: the displayed bounds of the drawable, in view coordinates. */
    void onMatrixChanged(RectF rect);
}
