/*
 * A custom single-choice list setting built as a FrameLayout. Its constructor reads the title, the
 * key and the entries and entryValues arrays from XML, inflates a title-and-summary layout and
 * makes the whole view clickable. A click opens a MaterialDialog listing the entries with the
 * current value preselected. Choosing one goes through setValue, which stores the value and
 * rewrites the summary to the matching entry label. entries and entryValues are paired by index.
 */
package com.melvevo.reddit.ui.preferences;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvevo.reddit.R;

import app.styleable.StyleableAttributes;
import butterknife.BindView;
import butterknife.ButterKnife;

public class RedditMultiPreference extends FrameLayout implements View.OnClickListener {

    private String title;
    private String key;
    private String value;
    private CharSequence[] entries;
    private CharSequence[] entryValues;

    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.summary)
    TextView summaryTextView;

    public RedditMultiPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    /**
     * The attribute indices follow the styleable order: 0 entries, 1 entryValues, 2 key, 3 title.
     * ButterKnife.bind must come after the inflate because both bound text views live in the
     * inflated layout.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttributes.RedditMultiPreference, 0, 0);
        title = array.getString(3);
        key = array.getString(2);
        entries = array.getTextArray(0);
        entryValues = array.getTextArray(1);
        array.recycle();

        View.inflate(getContext(), R.layout.view_reddit_multipreference, this);
        ButterKnife.bind(this);

        titleTextView.setText(title);

        setOnClickListener(this);
    }

    public String getKey() {
        return key;
    }

    /**
     * Shows the label at the same index as the value in entryValues; a null or unmatched value
     * blanks the summary.
     */
    private void setSummary(String value) {
        int index = indexOfValue(value);
        summaryTextView.setText(index >= 0 ? entries[index] : null);
    }

    @Override
    public void onClick(View view) {
        new MaterialDialog.Builder(getContext())
                .title(title)
                .items(entries)
                .itemsCallbackSingleChoice(indexOfValue(value), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which indexes the dialog's entries, so the same index picks the paired
                        // stored value from entryValues.
                        setValue((String) entryValues[which]);
                        return true;
                    }
                })
                .show();
    }

    public void setOnChangedListener(OnChangedListener listener) {
    }

    /**
     * Scans from the end, so with duplicate values the last match wins. A null value or null
     * entryValues returns -1.
     */
    private int indexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Updates only the in-memory value and the summary. Call it before the first click so the
     * dialog preselects the right entry.
     */
    public void setValue(String value) {
        this.value = value;
        setSummary(value);
    }

    public interface OnChangedListener {}
}
