package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A dialog row: an icon (dialog_icon) beside its text.
 */
public class DialogIconTextRow extends LinearLayout {

    public DialogIconTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
