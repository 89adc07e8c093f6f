/*
 * Auto-complete field that debounces filtering: each keystroke restarts a timer, and only text
 * left unchanged for the whole delay is filtered. An optional progress bar is shown while a filter
 * is pending.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public class DelayAutoCompleteTextView extends MaterialAutoCompleteTextView {

    /**
     * Delay in milliseconds; it stays 750 unless changed with setAutoCompleteDelay.
     */
    private int autoCompleteDelay = 750;

    private ProgressBar loadingIndicator;

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the indicator that performFiltering made visible, before the dropdown is updated.
     */
    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }

        super.onFilterComplete(count);
    }

    /**
     * Runs the deferred filter on the looper of the thread that created the view.
     * obtainMessage(what, obj) leaves arg1 at 0, so 0 is the key code passed on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    /**
     * Removing message 100 before posting drops the older request. For example, typing a and then
     * ab within the delay filters only ab.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        handler.removeMessages(100);
        handler.sendMessageDelayed(handler.obtainMessage(100, text), autoCompleteDelay);
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    public void setLoadingIndicator(ProgressBar loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }
}
