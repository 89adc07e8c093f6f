/*
 * Searches subreddits by name and lists the results through a SubredditListPresenter, which calls
 * back via the SubredditListView methods. A query comes from the intent's "subreddit" extra or
 * from the search box and goes to presenter.search; the endless scroll listener asks for further
 * pages. Across recreation, onSaveInstanceState keeps the presenter and its list in ObjectCache
 * under uuid, and restorePresenter picks them up in onCreate. Tapping a result either returns it
 * to the calling activity or opens it, and a long press opens an action menu.
 */
package com.melvevo.reddit.ui.subreddits;

import app.account.AccountDataManager;
import cache.ObjectCache;
import app.config.RemoteConfig;
import app.listeners.SubredditListener;
import logging.Logger;
import app.menu.MenuOptions;
import app.subreddit.SubredditListPresenter;
import app.subreddit.SubredditListView;
import app.util.AppUtils;
import app.util.EndlessScrollListener;
import app.util.ListingTypeOption;
import app.util.MenuOptionMapper;
import app.util.ShortcutCreator;
import app.util.SortOption;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.adapters.SubredditViewHolder;
import com.melvevo.reddit.ui.customviews.DelayAutoCompleteTextView;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class SearchSubredditActivity extends ToolbarActivity implements SubredditListView, SubredditListener {
    /**
     * The adapter reads the activity's subreddits field directly. Replacing that field and setting
     * a new adapter, as setItems does, is how the whole list is swapped.
     */
    public class SubredditAdapter extends RecyclerView.Adapter<SubredditViewHolder>
    {
        @Override
        public SubredditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is chosen from the login state when each row is created, not when it is
            // bound.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(BaseActivity2.isLoggedIn() ? R.layout.item_subreddit_v2 : R.layout.item_subreddit_v2_nologin, parent, false);
            final SubredditViewHolder holder = new SubredditViewHolder(view, SearchSubredditActivity.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(SubredditViewHolder holder, int position) {
            holder.bindModel(subreddits.get(position));
        }

        @Override
        public int getItemCount() {
            return subreddits == null ? 0 : subreddits.size();
        }

        public void addSubreddits(ArrayList<SubredditModel> subreddits) {
            SearchSubredditActivity.this.subreddits.addAll(subreddits);
            // Items are appended to the shared list first, so the inserted range starts at the new
            // size minus the added count. For example, 20 rows plus 10 gives size 30 and notifies
            // positions 20 through 29.
            notifyItemRangeInserted(SearchSubredditActivity.this.subreddits.size() - subreddits.size(), subreddits.size());
        }
    }

    @BindView(R.id.subreddit_empty_view_v2)
    EmptyStateView mEmptyView;
    @BindView(R.id.subreddit_full_loader_v2)
    ProgressView progressView;
    @BindView(R.id.search_toolbar_search_autocomplete)
    DelayAutoCompleteTextView searchEditText;
    @BindView(R.id.search_toolbar_loading_progress)
    ProgressBar progressBar;
    @BindView(R.id.list_subreddits_recyclerview_v2)
    EmptyRecyclerView mRecyclerView;

    /**
     * The adapter, the presenter callbacks and onSaveInstanceState all share this list. setItems
     * replaces it and appendItems grows it in place.
     */
    private ArrayList<SubredditModel> subreddits = new ArrayList<>();
    private SubredditAdapter adapter;
    String searchQuery;

    EndlessScrollListener scrollListener;

    private MaterialDialog subredditDialog;
    private MaterialDialog subscriptionDialog;
    MaterialDialog optionsDialog;

    /**
     * MVP presenter
     */
    private SubredditListPresenter presenter;

    private String getSearchText() {
        return searchEditText.getText().toString().trim();
    }

    protected void applyFilter(ListingTypeOption listingTypeOption) {
        // The choice goes straight to the presenter; no search is started here.
        presenter.setListingType(listingTypeOption);
    }

    protected void applyTimeFilter(SortOption timeFilter) {
        presenter.setSortType(timeFilter);
    }

    /**
     * The type codes here match the ones set on the options built in showSubredditMenu. A code
     * with no case does nothing.
     */
    private void handleSubredditAction(final MenuOption menuOption, final SubredditModel subredditModel) {
        String subredditName = subredditModel.getName();

        // Parse options
        switch (menuOption.getType()) {
            case 2131361843:
                showShareDialog(subredditModel);
                break;
            case 2131361916:
                ActivityLauncher.openComposeMessage(this, "/r/" + subredditName);
                break;
            case 2131361917:
                ActivityLauncher.openModeration(this);
                break;
            case 2131361955:
                AppUtils.shareText(this, "", subredditModel.getPermalink());
                break;
            case 2131361965:
                ActivityLauncher.openSidebarForSubreddit(this, subredditModel);
                break;
            case 2131361972:
                // Submitting checks the remote flags in order. The Lemmy flow wins, then the
                // gallery flow shows the subscription menu, and the plain submit screen opens only
                // when neither is set.
                if (RemoteConfig.isSubmitLemmy()) {
                    ActivityLauncher.openPostForSubscription(this, new SubscriptionViewModel(subredditModel));
                } else if (RemoteConfig.isSubmitGallery()) {
                    showSubscriptionMenu(subredditModel);
                } else {
                    ActivityLauncher.openSubmit(this, subredditName);
                }
                break;
            case 2131361994:
                ActivityLauncher.openWikiPage(this, subredditName, "");
                break;
        }
    }

    private void showShareDialog(SubredditModel subredditModel) {
        // Creates a shortcut for the subreddit through ShortcutCreator; no dialog is shown.
        new ShortcutCreator(this).addSubredditShortcut(subredditModel);
    }


    @Override
    public void refreshItem(int resultCode, boolean subscription) {
        Logger.log("Not implemented");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_subreddits2);
        // Views must be bound before the recycler view, touch listener and search editor are set
        // up, since those use the bound fields.
        ButterKnife.bind(this);

        applyTheme(false, true, true);

        setupRecyclerView();

        // Hide the keyboard when the list is touched
        setupTouchListener();

        // The presenter has to exist before submitSearch below, which calls it.
        boolean restored = restorePresenter();

        if (progressBar.getIndeterminateDrawable() != null) {
            // The spinner drawable can be null, so it is tinted only when present.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#afafaf"), PorterDuff.Mode.MULTIPLY);
        }

        setupSearchEditor();

        // Only a real restore reuses the cached list, which needs both a saved state and a cache
        // hit. Otherwise the intent's extra is treated as a fresh query.
        if (savedInstanceState != null && restored) {
            this.subreddits = presenter.getSubreddits();
            setupAdapter();
        } else if (getIntent() != null) {
            // If the extra is present, it is shown in the box with the cursor at its end and
            // searched at once.
            searchQuery = getIntent().getStringExtra("subreddit");
            // With no preset query the box just takes focus and no search runs.
            if (!TextUtils.isEmpty(searchQuery)) {
                searchEditText.setText(searchQuery);
                searchEditText.setSelection(searchQuery.length());
                submitSearch(searchQuery);
            } else {
                searchEditText.requestFocus();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_defaultsearch2, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter!= null) {
            Logger.log("Destroy, detach view");
            presenter.onVisibilityChanged(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_filter) {
            // Filter choices from this menu come back through handleOptionMenu.
            showOptionsMenu(MenuOptions.createFullSubscriptionMenu(null, false, false, true, false));
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupSearchEditor() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. A blank query is ignored, but the
                // action is still consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String searchQuery = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchQuery)) {
                        submitSearch(searchQuery);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.subreddit_empty_view_refresh_button_v2)
    public void onRefresh() {
        // Refresh the list
        mEmptyView.setVisibility(View.GONE);
        // Reruns the current box text, trimmed, without the blank check that the editor action
        // applies.
        presenter.search(getSearchText());
    }

    /**
     * Submit a search query
     */
    private void submitSearch(String query) {
        presenter.search(query);
        // Focus is cleared and the keyboard hidden so the results are visible after a search.
        searchEditText.clearFocus();
        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }


    private void setupAdapter() {
        adapter = new SubredditAdapter();
        // Runs both on restore and whenever setItems delivers a new list.
        mRecyclerView.setAdapter(adapter);
    }

    private void setupTouchListener() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(SearchSubredditActivity.this, v);
                // Returning false lets the touch go on to scroll or click the list after the
                // keyboard is hidden.
                return false;
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(AppUtils.createLinearLayoutManager(this));

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each time the listener wants more rows it calls presenter.refresh(); page and
                // count are not passed on. setItems resets the listener when a new list arrives.
                presenter.refresh();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        mEmptyView.setIconDrawable(R.drawable.ic_remove_circle_white_24dp);
        mRecyclerView.setEmptyView(mEmptyView);
    }

    private void showSubredditMenu(final SubredditModel model) {
        // Setup custom view
        MenuView view = new MenuView(this);
        view.setCallback( new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                // The dialog exists only after show(), so it is kept in a field for this callback
                // to dismiss. With autoDismiss off, the callback closes it itself after a pick.
                handleSubredditAction(option, model);
                if (subredditDialog != null) {
                    subredditDialog.dismiss();
                }
            }
        });

        List<MenuOption> menuOptions = new ArrayList<>();

        boolean isLoggedIn = AccountDataManager.peekInstance().isLoggedIn();

        // Mod tools appear only for moderators. The submit option is clickable only when the
        // account manager reports a login.
        if (model.isUserModerator()) {
            menuOptions.add(new MenuOption().withType(2131361917).withIconRes(R.string.action_mod_tools).withIndex(R.drawable.ic_extension_white_24dp));
        }
        menuOptions.add(new MenuOption().withType(2131361965).withIconRes(R.string.action_info).withIndex(R.drawable.ic_info_outline_white_24dp));
        menuOptions.add(new MenuOption().withType(2131361972).withIconRes(R.string.submit_link).withIndex(R.drawable.ic_send_white_24dp).withClickable(isLoggedIn));
        menuOptions.add(new MenuOption().withType(2131361955).withIconRes(R.string.share).withIndex(R.drawable.ic_share_white_24dp));
        menuOptions.add(new MenuOption().withType(2131361843).withIconRes(R.string.add_shortcut).withIndex(R.drawable.ic_add_to_home_screen_white_24dp));
        view.setMenuOptions(menuOptions);

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .autoDismiss(false)
                .show();
        subredditDialog = dialog;
    }

    private void showSubscriptionMenu(final SubredditModel model) {
        // Setup custom view
        MenuView view = new MenuView(this);
        view.setCallback( new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                // MenuOptions handles picks from this menu, with the model wrapped as a
                // subscription.
                MenuOptions.handleMenuOption(SearchSubredditActivity.this, option, new SubscriptionViewModel(model));
                if (subscriptionDialog != null) {
                    subscriptionDialog.dismiss();
                }
            }
        });

        // Unlike showSubredditMenu, this menu takes its options from
        // MenuOptions.createSubredditMenu.
        List<MenuOption> menuOptions = MenuOptions.createSubredditMenu(model);
        view.setMenuOptions(menuOptions);

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .autoDismiss(false)
                .show();
        subscriptionDialog = dialog;
    }

    protected void showOptionsMenu(List<MenuOption> menuOptions) {
        // Setup custom view
        MenuView view = new MenuView(this);
        view.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleOptionMenu(option);
                if (optionsDialog!= null) {
                    optionsDialog.dismiss();
                }

            }
        });

        view.setMenuOptions(menuOptions);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .autoDismiss(false)
                .show();
        // The field lets the callback above close this dialog after a pick.
        optionsDialog = dialog;
    }

    protected void handleOptionMenu(MenuOption type) {
        switch (type.getType()) {
            case 2:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                applyTimeFilter(MenuOptionMapper.toSortOption(type.getType()));
                break;
            case 98223:
            case 98224:
            case 98225:
                applyFilter(ListingTypeOption.fromCode(type.getType()));
                break;
        }
    }

    private void selectSubreddit(SubredditModel subredditModel) {
        // getCallingActivity is non-null only when this screen was started for a result. In that
        // case the choice goes back under the "subreddit" extra with RESULT_OK and the screen
        // closes.
        if (getCallingActivity() != null) {
            Intent result = new Intent();
            result.putExtra("subreddit", subredditModel);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            SubscriptionViewModel s = new SubscriptionViewModel(subredditModel);
            // Otherwise the subreddit opens in its own screen, wrapped as a subscription model.
            ActivityLauncher.openSubredditActivity(SearchSubredditActivity.this, s);
        }
    }

    ActivityLauncher fallbackCallback = new ActivityLauncher() {
    };

    @Override
    public void onSubredditClick(SubredditModel subredditModel) {
        selectSubreddit(subredditModel);
    }

    @Override
    public void onSubredditSubscribeClick(SubredditModel subredditModel) {

    }

    @Override
    public void onSubredditCheckedChanged(int i, SubredditModel subredditModel, boolean b) {
        presenter.updateSubscription(i, subredditModel, b);
    }

    @Override
    public void onSubredditStateChanged(int position, SubredditModel subredditModel, boolean b) {
        presenter.subscribeSubreddit(position, subredditModel, b);
    }

    @Override
    public void onSubredditLongClick(SubredditModel subredditModel) {
        // A long press opens the action menu, whose picks go to handleSubredditAction.
        showSubredditMenu(subredditModel);
    }

    @Override
    public void onSubredditMenu(SubredditModel subredditModel) {
        // The menu callback opens the sidebar directly instead of showing a menu.
        ActivityLauncher.openSidebarForSubreddit(this, subredditModel);
    }

    /* MVP */
    @Override
    public void setItems(ArrayList<SubredditModel> items) {
        if (items.isEmpty()) {

        } else {

        }

        // Resetting the scroll listener restarts its paging for the new list. A new adapter is
        // then set so the recycler view redraws from the replaced list.
        scrollListener.reset();
        subreddits = items;
        setupAdapter();
    }

    @Override
    public void appendItems(ArrayList<SubredditModel> items) {
        // Grows the current list in place through the adapter, which also notifies the inserted
        // range.
        adapter.addSubreddits(items);
    }

    @Override
    public void setSubscribed(int position, boolean subscribed) {
        // The model is updated in place, and the change is then announced through
        // AppUtils.broadcastSubscriptionsChanged.
        SubredditModel subredditModel = subreddits.get(position);
        subredditModel.setUserSubscriber(subscribed);

        subreddits.set(position, subredditModel);

        AppUtils.broadcastSubscriptionsChanged(this);
    }

    @Override
    public void showLoading() {
        // progressView is bound as optional, so it may be null.
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    @Override
    public void showError(String msg) {
        showToastMessage(msg);
    }

    /**
     * Attach presenter
     */
    public boolean restorePresenter() {
        // A cached presenter is reused when one is stored under this activity's uuid. Either way
        // the view is attached, and the return value says whether a restore happened.
        presenter = (SubredditListPresenter) ObjectCache.getInstance().get(uuid);
        boolean restored = true;
        if (presenter == null) {
            presenter = new SubredditListPresenter();
            restored = false;
        }
        presenter.attachView(this);

        return restored;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            Logger.log("Resume, attach view");
            // Attaches the view again on every resume, including after a save that called
            // onVisibilityChanged.
            presenter.attachView(this);
        }
    }

    /**
     * Save presenter
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // presenter save state
        if (presenter != null) {
            // The list is stored on the presenter before caching it, so the next onCreate can read
            // it back through getSubreddits.
            presenter.setSubreddits(subreddits);
            presenter.onVisibilityChanged(true);
            // It is stored under uuid, the key that restorePresenter looks up.
            ObjectCache.getInstance().put(uuid, presenter);
        }

        super.onSaveInstanceState(outState);
    }
}
