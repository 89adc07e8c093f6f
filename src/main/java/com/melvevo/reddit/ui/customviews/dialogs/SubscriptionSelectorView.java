/*
 * A LinearLayout subclass whose only constructor passes a null context to its parent.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.widget.LinearLayout;

public class SubscriptionSelectorView extends LinearLayout {

    protected SubscriptionSelectorView() {
        super(null);
    }
}
