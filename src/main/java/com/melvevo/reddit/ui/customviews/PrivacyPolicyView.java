/*
 * Plain LinearLayout for the privacy-policy notice; its only constructor takes an attribute set,
 * which suits inflation from XML.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The privacy-policy notice with its privacy_policy_button.
 */
public class PrivacyPolicyView extends LinearLayout {

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
