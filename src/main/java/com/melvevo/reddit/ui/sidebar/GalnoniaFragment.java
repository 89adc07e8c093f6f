/*
 * Displays one galnonia's subreddits in a list, with a header for the galnonia, a search box that
 * expands search options, and an overflow menu of actions. onCreate takes the subscription from
 * the arguments. onCreateView binds the views and attaches a presenter, then either reuses the
 * presenter's list or asks it to load the subscription. The presenter answers through showGalnonia
 * and showSubreddits, which write the shared subscription, galnonia and subreddits fields. The
 * menu, refresh, search and adapter then read those fields. onSaveInstanceState hands the list to
 * the presenter before caching it, and the next attachPresenter picks it up.
 */
package com.melvevo.reddit.ui.sidebar;

import base.BaseFragment;
import app.listeners.SubredditListener;
import app.menu.MenuOptions;
import app.util.AppUtils;
import app.util.ShortcutCreator;
import cache.ObjectCache;
import app.settings.SettingsUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import account.UserSession;

import decoration.DividerDecoration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.adapters.SubredditViewHolder;
import com.melvevo.reddit.ui.customviews.GalnoniaCustomView;
import com.melvevo.reddit.ui.customviews.GalnoniaEditDialogHelper;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import galnonia.GalnoniaSubscriptionPresenter;
import galnonia.GalnoniaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Shows the subreddits of one galnonia, with a header, a search box and an overflow menu. The
 * presenter is parked in ObjectCache across recreation, and the list travels with it rather than
 * in the Bundle.
 */
public class GalnoniaFragment extends BaseFragment implements GalnoniaView, SubredditListener {
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView, where
     * GalnoniaFragment_ViewBinding.unbind sets every bound view field back to null.
     */
    private Unbinder unbinder;

    @BindView(R.id.containerView)
    ViewGroup containerView;

    // Recycler view
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Never notified of changes: setupAdapter swaps in a fresh instance each time the list is
     * replaced.
     */
    private GalnoniaAdapter adapter;

    /**
     * Bound as optional, so it can be null even while the view exists; showProgress checks for
     * that.
     */
    @BindView(R.id.progressView)
    ProgressView progressView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The most recently shown menu popup, kept so the menu callback can dismiss it after an option
     * is handled.
     */
    private MaterialDialog dialog;

    // Header
    @BindView(R.id.galnoniaView)
    GalnoniaCustomView galnoniaCustomView;

    @BindView(R.id.overflowButton)
    ImageButton overflowButton;

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.searchButton)
    ImageButton searchButton;

    @BindView(R.id.searchOptions)
    ExpandableLayout searchOptions;

    /**
     * Created in code on each onCreateView and added into searchOptions, not bound from the
     * layout.
     */
    SearchOptionsView searchOptionsView;

    /**
     * Either taken back from ObjectCache or created fresh by attachPresenter; it calls back into
     * this fragment as the GalnoniaView.
     */
    private GalnoniaSubscriptionPresenter presenter;

    /**
     * The adapter reads this field on every bind and count, so assigning a new list followed by
     * setupAdapter is how the rows are refreshed.
     */
    private List<SubredditModel> subreddits = new ArrayList<>();
    /**
     * Null until the presenter calls showGalnonia; the header, edit dialog, menu and shortcut all
     * read it.
     */
    private GalnoniaModel galnonia;
    /**
     * Read from the arguments first. showGalnonia later replaces it with one built from the
     * loaded model.
     */
    private SubscriptionViewModel subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an arguments Bundle the subscription is left null.
        if (getArguments() != null) {
            // Stays null when the "galnonia" key is absent.
            this.subscription = getArguments().getParcelable("galnonia");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_galnonia, container, false);
        unbinder = ButterKnife.bind(this, view);

        // This does nothing until showGalnonia has set galnonia, which it never has on a
        // fresh instance.
        updateHeader();

        setupRecyclerView();

        setupSwipeRefresh();

        // Must run before the branch below, which uses presenter in both arms.
        boolean hasExistingPresenter = attachPresenter();
        // Reuses the cached list only when a state Bundle exists and a presenter was really found
        // under cacheKey. A new presenter holds no list, so if either check fails the fragment
        // does a full load instead.
        if (savedInstanceState != null && hasExistingPresenter) {
            // Recover instance state
            this.subreddits = presenter.getSubreddits();

            setupAdapter();
        } else {
            // Load the galnonia
            presenter.onSubscriptionSelected(subscription);
        }

        boolean isLoggedIn = subscription != null && BaseActivity2.isLoggedIn() && !TextUtils.isEmpty(subscription.getOwner());
        boolean isOwner = isLoggedIn ? subscription.getOwner().equals(UserSession.getInstance().getUsername()) : false;

        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // Seeded with the current subscription and with the default search period and sort values
        // read from SettingsUtils.
        searchOptionsView = new SearchOptionsView(getContext(), R.layout.action_search_subscription);
        searchOptionsView.setSubscription(subscription);
        searchOptionsView.setFrom(SettingsUtils.getInstance().getDefaultSearchPeriodInt());
        searchOptionsView.setSort(SettingsUtils.getInstance().getDefaultSearchSortingInt());
        searchOptionsView.setOnLimitChangedListener(new SearchOptionsView.OnLimitChangedListener() {

            @Override
            public void onSubscriptionChanged(SubscriptionViewModel model) {
            }

            @Override
            public void onSearchRequested() {
                // Moving focus to the text box fires the focus listener below, which expands the
                // options.
                searchEditText.requestFocus();
            }
        });

        searchOptions.addView(searchOptionsView);

        // Starts hidden; the focus listener reveals it at the same time as it expands
        // searchOptions.
        searchOptionsView.setVisibility(View.GONE);

        searchEditText.setHint(R.string.search_reddit_hint);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing, so once opened the options stay expanded.
                if (hasFocus) {
                    searchOptions.setExpanded(true, true);
                    searchOptionsView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch(searchEditText.getText().toString().trim());
            }
        });

        // Setting a listener makes the container clickable, so taps on its empty areas stop here
        // instead of reaching views behind the fragment.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume click
            }
        });

        return view;
    }

    /**
     * Binds each row through SubredditViewHolder and passes the fragment as its SubredditListener,
     * so row taps come back to the listener methods below.
     */
    public class GalnoniaAdapter extends RecyclerView.Adapter<SubredditViewHolder> {
        @Override
        public void onBindViewHolder(SubredditViewHolder holder, int position) {
            holder.bindModel(subreddits.get(position));
        }

        @Override
        public SubredditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subreddit_info_item, parent, false);
            return new SubredditViewHolder(view, GalnoniaFragment.this);
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of failing.
            return subreddits == null ? 0 : subreddits.size();
        }
    }


    /**
     * Runs once per onCreateView against a freshly inflated RecyclerView, so the divider
     * decoration is added only once per view.
     */
    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(mRecyclerView.getContext());

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerDecoration dividerItemDecoration = new DividerDecoration(mRecyclerView.getContext(), llm.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        setupAdapter();
    }

    /**
     * Replacing the adapter outright makes the RecyclerView rebind every row from the current
     * subreddits field.
     */
    private void setupAdapter() {
        adapter = new GalnoniaAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.app_primary_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // Reloads whatever subscription is current, which may be the one rebuilt in
                    // showGalnonia.
                    presenter.onSubscriptionSelected(subscription);
                }
            }
        });
    }

    private void showEditGalnonia() {
        // Nothing happens until the galnonia has loaded.
        if (galnonia != null) {

            // On save, the title and description go through updateSubscription to the presenter.
            GalnoniaEditDialogHelper galnoniaEditDialogHelper = new GalnoniaEditDialogHelper(getContext(), galnonia, true, new GalnoniaEditDialogHelper.GalnoniaEditListener() {
                @Override
                public void onGalnoniaSaved(String title, String description, String visibility) {
                    updateSubscription(title, description);
                }
            });

            galnoniaEditDialogHelper.showDialog();
        }
    }

    /**
     * Builds a fresh MenuView on every tap, with options from MenuOptions.createGalnoniaMenu, and
     * shows it inside a cancelable MaterialDialog.
     */
    private void showMenu() {

        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {

            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelected(option);

                // Closes the popup once an option has been chosen.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });

        // galnonia is still null if the menu opens before loading finishes, and it is passed
        // as-is.
        menuView.setMenuOptions(MenuOptions.createGalnoniaMenu(galnonia));

        // Overwrites any earlier dialog reference, so the callback dismisses only the latest
        // popup.
        dialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(true)
                .show();
    }

    /**
     * Both checks matter: galnonia is null before loading, and galnoniaCustomView is null before
     * binding and after unbind.
     */
    private void updateHeader() {
        if (galnonia != null && galnoniaCustomView != null) {
            galnoniaCustomView.setGalnonia(galnonia);
        }
    }

    private void handleMenuItemSelected(final MenuOption menuOption) {
        // These type codes must match the options built by MenuOptions.createGalnoniaMenu.
        switch (menuOption.getType()) {
            case 4216:
                openSubscription();
                break;
            case 4217:
                showEditGalnonia();
                break;
            case 4219:
                shareGalnonia();
                break;
            // Copies to the clipboard a web address built from the current subscription's owner
            // and name, so it follows whatever showGalnonia last set.
            case 4218:
                String url = "https://www.reddit.com/user/" + subscription.getOwner() + "/m/" + subscription.getName();
                AppUtils.copyToClipboard(getContext(), url);
                break;
        }
    }

    private void openSubscription() {
        // Uses the current subscription, which is the rebuilt one once showGalnonia has run.
        ActivityLauncher.openGalnoniaActivity(getActivity(), subscription);
    }

    /**
     * Passes the loaded galnonia to ShortcutCreator.addGalnoniaShortcut; it is still null if
     * loading has not finished.
     */
    private void shareGalnonia() {
        ShortcutCreator sc = new ShortcutCreator(getActivity());
        sc.addGalnoniaShortcut(galnonia);
    }

    /**
     * Callers trim first, so a query of only spaces arrives empty and is dropped here. Any other
     * query is run by searchOptionsView with the options it currently holds.
     */
    private void performSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }

        searchOptionsView.startSearch(getContext(), query);
    }

    /**
     * Without a subscription the edit is dropped. Otherwise the presenter receives the current
     * subscription together with the new title and description.
     */
    private void updateSubscription(String title, String description) {
        if (subscription != null) {
            presenter.onSubscriptionChanged(subscription, title, description);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views while the fragment and presenter may live on, which is why several
        // view callbacks check views for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onSaveInstanceState makes the same call before caching the presenter.
        if (presenter != null) {
            presenter.onLoadingChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Re-attaches before refreshing so the presenter's callbacks reach this instance,
        // including a presenter reused from the cache.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.refresh();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Hands the current list to the presenter and stores the presenter under cacheKey. The
        // next onCreateView reads it back through attachPresenter and, when a saved Bundle is
        // present, reuses that list instead of reloading. The Bundle itself carries no list.
        if (presenter != null) {
            presenter.setSubreddits(subreddits);
            presenter.onLoadingChanged(true);
            ObjectCache.getInstance().put(cacheKey, presenter);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true only when a presenter was found in ObjectCache; in both cases the presenter is
     * attached to this fragment before returning. The cached entry is read here but not removed.
     */
    public boolean attachPresenter() {
        boolean hasExistingPresenter = true;
        presenter = (GalnoniaSubscriptionPresenter) ObjectCache.getInstance().get(cacheKey);

        if (presenter == null) {
            hasExistingPresenter = false;
            presenter = new GalnoniaSubscriptionPresenter();
        }

        presenter.attachView(this);
        return hasExistingPresenter;
    }


    /**
     * View implementation methods
     */

    @Override
    public void showProgress() {
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public void showSubreddits(List<SubredditModel> subreddits) {

        if (swipeRefreshLayout != null) {
            // Ends the pull-to-refresh spinner started by a swipe; the null check covers results
            // arriving after unbind.
            swipeRefreshLayout.setRefreshing(false);
        }

        this.subreddits = subreddits;

        // Sorts in place by SubredditModel's natural ordering, so the list passed in by the caller
        // is reordered along with the field.
        Collections.sort(subreddits);

        setupAdapter();
    }

    @Override
    public void showGalnonia(GalnoniaModel galnonia) {
        // Replaces the argument subscription with one built from the loaded model, so refresh,
        // open and copy-link use it from then on. It is not saved, so a recreated fragment starts
        // from the argument again.
        this.subscription = new SubscriptionViewModel(galnonia);

        this.galnonia = galnonia;

        updateHeader();
    }

    /**
     * SubredditListener implementation methods
     */

    @Override
    public void onSubredditCheckedChanged(int position, SubredditModel subredditModel, boolean isChecked) {

    }

    @Override
    public void onSubredditSubscribeClick(SubredditModel subredditModel) {

    }

    @Override
    public void onSubredditClick(SubredditModel subredditModel) {
        openSubreddit(subredditModel);
    }

    @Override
    public void onSubredditMenu(SubredditModel subredditModel) {
        ActivityLauncher.openSidebarForSubreddit(getActivity(), subredditModel);
    }

    @Override
    public void onSubredditLongClick(SubredditModel subredditModel) {

    }

    @Override
    public void onSubredditStateChanged(int position, SubredditModel subredditModel, boolean selected) {

    }

    public void openSubreddit(SubredditModel subredditModel) {
        // The subreddit is wrapped in a new SubscriptionViewModel, the type ActivityLauncher
        // takes.
        ActivityLauncher.openSubredditActivity(getActivity(), new SubscriptionViewModel(subredditModel));
    }
}
