/*
 * Search box for comments that forwards every text change and each IME search submission to a
 * single SearchListener, and shows a match count beside the field. init inflates and binds the
 * layout, so the text watcher and editor listener exist before any setter runs. setListener may be
 * called later because both callbacks read the listener field on each event.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.melvevo.reddit.R;

public class CommentsSearchField extends RelativeLayout {
    @BindView(R.id.search_comments_edittext)
    TextInputEditText searchCommentsField;
    @BindView(R.id.search_comments_count)
    TextView countView;

    // Listeners
    SearchListener listener;

    public interface SearchListener {
        void onSearchTextChanged(String word);
        void onSearchSubmitted(String word);
    }

    public CommentsSearchField(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.search_comments_edittext, this);
        ButterKnife.bind(this);

        searchCommentsField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Reports the full current text, not just the changed part, on every keystroke or
            // programmatic set.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchCommentsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets other IME actions fall through to default handling, as do
                // all actions while no listener is set. Only the search action is consumed, and
                // its text is trimmed first.
                if (listener == null) return false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listener.onSearchSubmitted(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * The count shows only while the field has text; INVISIBLE keeps its space so the layout does
     * not shift.
     */
    public void setCount(int count) {
        countView.setVisibility(!TextUtils.isEmpty(searchCommentsField.getText()) ? View.VISIBLE : View.INVISIBLE);
        countView.setText(String.valueOf(count));
    }

    public void setListener(SearchListener l) {
        this.listener = l;
    }

    /**
     * Setting the text fires the text watcher, so a registered listener also receives
     * onSearchTextChanged with this word.
     */
    public void setWord(String word) {
        searchCommentsField.setText(word);
    }

}
