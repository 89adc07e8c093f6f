/*
 * Shows communities for one chosen instance, with a search field, an instance chip and a sort
 * chip, all backed by a CommunityViewModel scoped to this activity. The first load runs only on
 * first creation. After that, changes to the model's instance, sort or listing type call
 * load(false) again, and an instance change also updates the chip text. Choosing an instance in
 * the input dialog, or submitting a non-empty query, only writes into the model's LiveData. Static
 * dispatch helpers forward the listener and observer callbacks to the private instance methods.
 */
package com.melvevo.lemmy.ui.communities;

import app.util.SortOption;
import app.util.ThemeUtils;
import app.util.AppUtils;
import app.util.ListingTypeOption;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.chip.Chip;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

import androidx.core.graphics.drawable.DrawableCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import api.LemmyApi;
import app.communities.CommunityViewModel;
import androidx.core.content.ContextCompat;

import java.util.List;

public class InstanceCommunitiesActivity extends ToolbarActivity {
    @BindView(R.id.search_field)
    EditText searchEditText;
    @BindView(R.id.clear_button)
    ImageButton clearButton;
    @BindView(R.id.sort_chip)
    Chip sortView;
    @BindView(R.id.more_options_chip)
    Chip instanceView;

    /**
     * Shared by every observer registered in onCreate and by the dialog and search callbacks.
     */
    CommunityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instance_communities);

        ButterKnife.bind(this);
        setupToolbar(false, true, true);

        initPlaceholder();

        // The model must exist before the search-field setup, because the editor listener reads
        // searchQuery from it.
        viewModel = new ViewModelProvider(this).get(CommunityViewModel.class);

        setupSearchField();
        setupClearButton();

        instanceView.setOnClickListener(v -> {
            dispatchShowInstancePicker(InstanceCommunitiesActivity.this);
        });
        sortView.setVisibility(View.GONE);
        sortView.setOnClickListener(v -> {

        });

        // On recreation the first load is not repeated here; the activity-scoped model keeps its
        // state across configuration changes.
        if (savedInstanceState == null) {
            viewModel.load(false);
        }

        viewModel.communities().observe(this, new Observer<List<SubredditModel>>() {
            @Override
            public void onChanged(List<SubredditModel> communities) {

            }
        });

        viewModel.listingType().observe(this, new Observer<ListingTypeOption>() {
            @Override
            public void onChanged(ListingTypeOption listingType) {
                dispatchReload(InstanceCommunitiesActivity.this);
            }
        });

        // Both this observer and the one registered below react to an instance change, and each
        // sets the chip text and reloads.
        viewModel.instance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String instance) {
                dispatchInstanceText(InstanceCommunitiesActivity.this, instance);

                dispatchReload(InstanceCommunitiesActivity.this);
            }
        });

        // A sort change relabels the chip through AppUtils.getSortLabel before reloading, so the
        // label and the request use the same value.
        viewModel.sortType().observe(this, new Observer<SortOption>() {
            @Override
            public void onChanged(SortOption sort) {
                dispatchSortText(InstanceCommunitiesActivity.this, sort);

                dispatchReload(InstanceCommunitiesActivity.this);
            }
        });

        viewModel.instance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String instance) {
                InstanceCommunitiesActivity.this.instanceView.setText(instance);

                dispatchReload(InstanceCommunitiesActivity.this);
            }
        });
    }

    protected void setupSearchField() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clearButton != null) {
                    clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The query is submitted only when the field differs from the stored query. With
                // "cats" stored, typing "dogs" submits it, while typing "cats" again does nothing.
                String query = viewModel.searchQuery().getValue();
                String newQuery = v.getText().toString();

                if (!TextUtils.equals(query, newQuery)) {
                    dispatchSearchQuery(InstanceCommunitiesActivity.this, newQuery);
                }

                // Returning true marks the search action as handled; other editor actions return
                // false and keep their default behavior.
                return true;
            }
            return false;
        });
    }


    private void initPlaceholder() {

    }

    private void reloadCommunities() {
        // Always passes false, so every reload triggered by an observer asks for a fresh list
        // rather than a further page.
        viewModel.load(false);
    }

    private void setInstanceText(String instance) {
        instanceView.setText(instance);
    }

    private void setSortText(SortOption sort) {
        sortView.setText(AppUtils.getSortLabel(this, sort));
    }

    private void showInstancePicker() {
        // The input is prefilled with the current API host. The false argument disallows empty
        // input, so the callback receives non-empty text, which becomes the model's instance and
        // triggers the instance observers.
        new MaterialDialog.Builder(this).input("Instance", LemmyApi.getInstance().getHost(), false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                viewModel.instance().setValue(String.valueOf(input));
            }
        }).show();
    }

    private void submitSearchQuery(String newQuery) {
        // Empty text is ignored, so clearing the field and pressing search keeps the previous
        // query in the model.
        if (!TextUtils.isEmpty(newQuery)) {
            viewModel.searchQuery().setValue(newQuery);
        }
    }

    private void setupClearButton() {
        if (clearButton != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_search_field);
            if (drawable != null) {
                Drawable wrapped = DrawableCompat.wrap(drawable);
                // Mutating keeps the tint from affecting other drawables that share state loaded
                // from the same resource.
                drawable.mutate();
                DrawableCompat.setTint(wrapped, ThemeUtils.getDrawerStyle(this));
                clearButton.setImageDrawable(drawable);
            }

            clearButton.setOnClickListener(v -> {
                searchEditText.setText("");
            });

            // Hidden at start; the text watcher in setupSearchField shows it as soon as the field
            // has text.
            clearButton.setVisibility(View.GONE);
        }
    }

    private static void dispatchShowInstancePicker(InstanceCommunitiesActivity activity) {
        activity.showInstancePicker();
    }

    private static void dispatchInstanceText(InstanceCommunitiesActivity activity, String instance) {
        activity.setInstanceText(instance);
    }

    private static void dispatchSortText(InstanceCommunitiesActivity activity, SortOption sort) {
        activity.setSortText(sort);
    }

    private static void dispatchReload(InstanceCommunitiesActivity activity) {
        activity.reloadCommunities();
    }

    private static void dispatchSearchQuery(InstanceCommunitiesActivity activity, String query) {
        activity.submitSearchQuery(query);
    }
}
