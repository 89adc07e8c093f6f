/*
 * Inflates a progress bar with percentage and size labels and updates them as progress arrives.
 * ButterKnife binds the fields in init, so they exist once the constructor returns. show starts
 * the bar as indeterminate, and update switches it to determinate once a positive percentage
 * arrives. progress and sizeText cache the last values, so an identical repeated update returns
 * early.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.melvevo.reddit.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LoadingProgress extends LinearLayout {

    @BindView(R.id.progress)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.percentage)
    TextView percentageTextView;
    @BindView(R.id.size)
    TextView sizeTextView;

    /**
     * -1 means no update has run yet.
     */
    int progress = -1;
    String sizeText;

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        inflate(getContext(), 2131558663, this);
        ButterKnife.bind(this);
    }

    /**
     * Negative values show an empty label; -1 gives "" and 42 gives "42%".
     */
    private void setPercentage(int n) {
        String text = n + "%";
        if (n < 0) {
            text = "";
        }

        percentageTextView.setText(text);
        percentageTextView.setVisibility(View.VISIBLE);
    }

    private void setSize(String s) {
        sizeTextView.setText(s);
        sizeTextView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        progressBar.hide();
    }

    public void update(int n, String s) {
        // Skips work when both values match the last update; s must not be null, since equals is
        // called on it.
        if ((n == progress) && s.equals(sizeText)) {
            return;
        }

        // Zero or a negative value leaves the bar in its current mode; only a positive value makes
        // it determinate on a 0 to 100 scale.
        if (n > 0) {
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            setProgress(n);
        }
        setPercentage(n);
        setSize(s);

        progress = n;
        sizeText = s;
    }

    public void show() {
        progressBar.setIndeterminate(true);
        progressBar.show();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressBarColor(int color) {
        // Tints both drawables, so the color holds in both determinate and indeterminate mode.
        progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
