package com.melvevo.reddit.ui.customviews.fab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text label of a FloatingActionSubmenu (kept as the button's tag_submenu_label_view tag). The
 * button forwards its touches here, so the label looks pressed while the button is.
 */
public class SubmenuLabelView extends AppCompatTextView {

    public SubmenuLabelView(Context context) {
        super(context);
    }

    public SubmenuLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void onActionDown() {
        setPressed(true);
    }

    void onActionUp() {
        setPressed(false);
    }
}
