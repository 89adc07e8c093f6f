/*
 * Clickable text span that, when tapped, asks an accessibility node to perform an action and
 * passes this span's id in the action arguments.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibleClickableSpan extends ClickableSpan {

    /**
     * The id of the span which is being clicked.
     */
    private final int spanId;

    private final AccessibilityNodeInfoCompat callback;

    private final int position;

    public AccessibleClickableSpan(int spanId, AccessibilityNodeInfoCompat callback, int position) {
        this.spanId = spanId;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position value is used as the action id for performAction, and spanId goes into the
        // argument bundle under a fixed key.
        Bundle response = new Bundle();
        response.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        callback.performAction(position, response);
    }
}
