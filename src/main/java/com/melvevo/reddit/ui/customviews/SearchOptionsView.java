/*
 * Builds a search form from a layout picked by a constructor argument or a styled attribute, and
 * fills its sort and period spinners from resource arrays whose labels and values line up by
 * index. Typing a subreddit into the autocomplete box sets the subscription field and checks the
 * limit box, and both changes reach the OnLimitChangedListener; the keyboard's Done action asks it
 * to search. startSearch packs the query, the subscription when limiting is on, and the selected
 * sort and period into a search intent. Many views are optional per layout, so readers return
 * empty strings and setters do nothing when their view is absent.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.submissions.search.SearchSubmissionsActivity;

import app.account.AccountDataManager;
import app.settings.SettingsUtils;
import app.styleable.StyleableAttributes;

import java.util.Arrays;
import java.util.List;

public class SearchOptionsView extends FrameLayout {

    @BindView(R.id.sort_group)
    ViewGroup sortGroup;
    @BindView(R.id.period_group)
    ViewGroup periodGroup;
    @BindView(R.id.from)
    Spinner fromSpinner;
    @BindView(R.id.sort)
    Spinner sortSpinner;

    @BindView(R.id.limit_to_subreddit_layout)
    ViewGroup limitView;
    @BindView(R.id.limit_to_subreddit)
    AppCompatCheckBox limit;
    @BindView(R.id.limit_to_subreddit_text)
    AutoCompleteTextView limitToView;

    @Nullable
    @BindView(R.id.submissions_search_name)
    EditText searchName;

    @Nullable
    @BindView(R.id.query)
    EditText queryEditText;

    @Nullable
    @BindView(R.id.filter_nsfw_layout)
    ViewGroup filterNsfwContainer;

    @Nullable
    @BindView(R.id.filter_nsfw)
    AppCompatCheckBox filterNsfw;

    /**
     * Values handed out for the spinners, indexed by the selected position of the matching labels
     * array.
     */
    List<String> periodValues;
    List<String> sortValues;

    /**
     * Set by setSubscription so the text change it makes on the limit box is swallowed without
     * updating the subscription or notifying. It is cleared after that one change.
     */
    boolean ignoreTextChange = false;

    /**
     * May be null; every notification checks it first.
     */
    OnLimitChangedListener listener;

    /**
     * Current subreddit to limit to, set by typing or by setSubscription; it goes into a search
     * only while the limit box is checked.
     */
    SubscriptionViewModel subscription;

    /**
     * onSubscriptionChanged receives null when the limit text is cleared or the box is unchecked.
     */
    public interface OnLimitChangedListener {
        void onSubscriptionChanged(@Nullable SubscriptionViewModel view);
        void onSearchRequested();
    }

    /**
     * Default layout; the layout constructor or the styled attribute replaces it before setUpViews
     * runs, because inflation reads it only there.
     */
    private int layoutResId = R.layout.search_options_view;

    public SearchOptionsView(Context context, int layout) {
        super(context);
        this.layoutResId = layout;
        setUpViews();
    }

    public SearchOptionsView(Context context) {
        super(context);
        setUpViews();
    }

    /**
     * Inflates before binding so the bound ids exist; limitView, limit and limitToView are used
     * without null checks because their binding is required.
     */
    private void setUpViews() {
        inflate(getContext(), layoutResId, this);
        // Bind views using ButterKnife
        ButterKnife.bind(this);

        // Labels feed the spinners and values are what getSort and getPeriod return, so each pair
        // of arrays must keep the same order and length.
        List<String> periodLabels = Arrays.asList(getResources().getStringArray(R.array.period_labels));
        List<String> sortLabels = Arrays.asList(getResources().getStringArray(R.array.search_sort_labels));
        sortValues = Arrays.asList(getResources().getStringArray(R.array.search_sort_values));
        periodValues = Arrays.asList(getResources().getStringArray(R.array.period_values));

        // prepare adapter
        ArrayAdapter periodAdapter =
                new ArrayAdapter(getContext(), R.layout.appbar_spinner_item, periodLabels);
        periodAdapter.setDropDownViewResource(R.layout.appbar_spinner_item);
        ArrayAdapter sortAdapter =
                new ArrayAdapter(getContext(), R.layout.appbar_spinner_item, sortLabels);
        sortAdapter.setDropDownViewResource(R.layout.appbar_spinner_item);

        // attach adapter
        if (fromSpinner != null) fromSpinner.setAdapter(periodAdapter);
        if (sortSpinner != null) sortSpinner.setAdapter(sortAdapter);

        // With subscription
        limitToView.setAdapter(BaseActivity2.getAutocompleteTextViewSubredditsAdapter(getContext()));
        // Each edit that is not swallowed rebuilds the subscription from the trimmed text.
        limitToView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }

                // Changing the check state here also fires the limit box listener, which reports
                // the field just set, so one edit can notify the listener twice with the same
                // value.
                if (!TextUtils.isEmpty(s)) {
                    subscription = new SubscriptionViewModel(s.toString().trim());
                    limit.setChecked(true);
                } else {
                    subscription = null;
                    limit.setChecked(false);
                }

                if (listener != null) {
                    listener.onSubscriptionChanged(subscription);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Unchecking reports null but keeps the subscription field, so checking again restores the
        // typed subreddit.
        limit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (listener != null) {
                    listener.onSubscriptionChanged(b ? subscription : null);
                }
            }
        });

        if (limitToView != null) {
            limitToView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                    // Returning true only for Done consumes that action; other editor actions keep
                    // their default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (listener != null) {
                            listener.onSearchRequested();
                        }
                        return true;
                    }

                    return false;
                }
            });
        }

        // Content filters
        if (filterNsfw != null) {
            // Stops the view from restoring its own saved check state, so the value always comes
            // from settings.
            filterNsfw.setSaveEnabled(false);
            // Only logged-in users with the NSFW preference on see the filter; otherwise its
            // visibility stays as the layout sets it.
            if (AccountDataManager.peekInstance().isLoggedIn() && SettingsUtils.getInstance().isNsfwPref()) {
                if (filterNsfwContainer != null) {
                    filterNsfwContainer.setVisibility(VISIBLE);
                    filterNsfwContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggling fires the check listener below, so a tap on the row also
                            // saves the setting.
                            filterNsfw.toggle();
                        }
                    });
                }

                filterNsfw.setVisibility(VISIBLE);
                // Set before the listener is attached, so loading the stored value does not write
                // it back.
                filterNsfw.setChecked(SettingsUtils.getInstance().isSearchIncludeOver18());
                filterNsfw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingsUtils.getInstance().setSearchIncludeOver18(isChecked);
                    }
                });
            }
        }

    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(
                attrs, StyleableAttributes.searchOptionsView, 0, 0);
        // Attribute index 0 holds the layout; the array is recycled before setUpViews inflates
        // that layout.
        layoutResId = styledAttributes.getResourceId(0, R.layout.search_options_view);
        styledAttributes.recycle();
        setUpViews();
    }

    public SearchOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public void hideQueryView() {
        if (queryEditText != null) {
            queryEditText.setVisibility(GONE);
        }
    }

    public boolean isLimitChecked() {
        // False when the layout has no limit box.
        return limit != null && limit.isChecked();
    }

    public void search(Context context) {
        // Uses the text field's current content, or an empty query when the layout lacks that
        // field.
        startSearch(context, getQuery());
    }

    public void performSearch(Context context) {
        search(context);
    }

    /**
     * In the quick-search dialog the field for naming a saved search is not shown.
     */
    public void setDialogMode(boolean dialogMode) {
        if (searchName != null) {
            searchName.setVisibility(dialogMode ? GONE : VISIBLE);
        }
    }

    public void startSearch(Context context, String query) {
        Intent search = new Intent(context, SearchSubmissionsActivity.class);
        search.setAction(Intent.ACTION_SEARCH);
        // query must not be null, since it is trimmed here.
        search.putExtra("query", query.trim());
        // The subscription goes along only when the box is checked, whatever the field holds.
        if (limit.isChecked()) {
            search.putExtra("subscription", subscription);
        }
        // Sort and period are empty strings when their spinners are absent from the layout.
        search.putExtra("sort", getSort());
        search.putExtra("period", getPeriod());
        context.startActivity(search);
    }

    public void setLimitVisible(boolean visible) {
        limitView.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getPeriod() {
        if (fromSpinner == null) return "";
        // The selected spinner position maps straight into periodValues.
        return periodValues.get(fromSpinner.getSelectedItemPosition());
    }

    public String getQuery() {
        if (queryEditText != null) {
            return queryEditText.getText().toString();
        }
        return "";
    }

    public String getSearchName() {
        if (searchName != null) {
            return searchName.getText().toString();
        }
        return "";
    }

    public String getSort() {
        if (sortSpinner == null) return "";
        return sortValues.get(sortSpinner.getSelectedItemPosition());
    }

    public SubscriptionViewModel getSubscriptionViewModel() {
        return subscription;
    }

    public void setAdvanced(boolean advanced) {
        // Prefers hiding the whole labeled group and falls back to the bare spinner when the
        // layout has no group.
        if (sortGroup != null) {
            this.sortGroup.setVisibility(advanced ? VISIBLE : GONE);
        } else if (sortSpinner != null) {
            this.sortSpinner.setVisibility(advanced ? VISIBLE : GONE);
        }

        if (periodGroup != null) {
            this.periodGroup.setVisibility(advanced ? VISIBLE : GONE);
        } else if (fromSpinner != null) {
            this.fromSpinner.setVisibility(advanced ? VISIBLE : GONE);
        }
    }

    public void setFrom(int position) {
        if (fromSpinner != null) {
            fromSpinner.setSelection(position);
        }
    }

    public void setFrom(String from) {
        // Reverse of getPeriod: finds the value's index in periodValues and selects that position.
        setFrom(periodValues.indexOf(from));
    }

    public void setOnLimitChangedListener(OnLimitChangedListener listener) {
        this.listener = listener;
    }

    public void setQueryText(String query) {
        if (queryEditText != null) {
            this.queryEditText.setText(query);
        }
    }

    public void setSearchName(String name) {
        if (searchName != null) {
            this.searchName.setText(name);
        }
    }

    public void setSort(int position) {
        if (sortSpinner != null) {
            sortSpinner.setSelection(position);
        }
    }

    public void setSort(String sort) {
        // Reverse of getSort, through sortValues.
        setSort(sortValues.indexOf(sort));
    }

    public void setSubscription(SubscriptionViewModel subscription) {
        this.subscription = subscription;
        // The field keeps the argument even for a subreddit; only the local copy is nulled, so a
        // subreddit leaves the text box and check box untouched.
        if (subscription != null && subscription.isSubreddit()) {
            subscription = null;
        }

        if (subscription != null && !TextUtils.isEmpty(subscription.getName())) {
            // This runs the text watcher; ignoreTextChange swallows that change and the field set
            // above stands.
            ignoreTextChange = true;
            limitToView.setText(subscription.getQualifiedName());
            // Cleared again in case no text change consumed the flag, which would otherwise
            // swallow the user's next edit.
            ignoreTextChange = false;
            // Checking fires the limit box listener, which reports this subscription.
            limit.setChecked(true);
        }
    }
}
