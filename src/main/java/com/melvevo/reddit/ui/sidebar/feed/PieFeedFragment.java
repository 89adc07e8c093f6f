/*
 * Shows the subreddits of one galnonia in a sidebar list, with a header, an overflow menu and a
 * search box with expandable options. onCreate reads the starting subscription from the arguments.
 * onCreateView binds the views and wires the listeners. onViewCreated observes a
 * MultiredditViewModel scoped to the activity and asks it to load that subscription. Galnonia
 * results drive the progress view, the error toasts and the header, and they replace the
 * subscription with one built from the loaded model. Subreddit lists from the view model are
 * sorted and shown through a fresh adapter, and row taps come back through the SubredditListener
 * callbacks.
 */
package com.melvevo.reddit.ui.sidebar.feed;

import app.account.AccountDataManager;

import app.listeners.SubredditListener;

import app.util.AppUtils;
import app.util.ShortcutCreator;

import app.menu.MenuOptions;

import app.settings.SettingsUtils;

import app.common.state.Resource;

import viewmodel.MultiredditViewModel;

import com.afollestad.materialdialogs.MaterialDialog;

import androidx.recyclerview.widget.DividerItemDecoration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Sidebar list of a galnonia's subreddits with a header, an overflow menu and a search box. The
 * subscription first comes from the "galnonia" argument and is replaced once the view model
 * delivers the loaded galnonia.
 */
public class PieFeedFragment extends Fragment implements SubredditListener {

    @BindView(R.id.container_view)
    ViewGroup containerView;
    /**
     * Replaced by a new instance every time a subreddit list arrives, not updated in place.
     */
    private SubredditAdapter adapter;

    @BindView(R.id.galnonia_view)
    GalnoniaCustomView galnoniaCustomView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private GalnoniaModel galnonia;
    private MaterialDialog menuDialog;
    private MultiredditViewModel viewModel;

    @BindView(R.id.overflow_button)
    ImageButton overflowButton;

    @BindView(R.id.progress_view)
    ProgressView progressView;

    @BindView(R.id.search_button)
    ImageButton searchButton;

    @BindView(R.id.search_edit_text)
    EditText searchEditText;

    @BindView(R.id.search_options)
    ExpandableLayout searchOptions;
    /**
     * Not bound by annotation. onCreateView creates it in code and places it inside searchOptions.
     */
    SearchOptionsView searchOptionsView;

    /**
     * Bound by a numeric id, not an R.id name. PieFeedFragment_ViewBinding looks up the same
     * number for this field.
     */
    @BindView(2131363130)
    SwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;
    /**
     * Starts empty, so the adapter reports zero rows before the first list arrives. setSubreddits
     * replaces the whole list.
     */
    private List<SubredditModel> subreddits = new ArrayList<>();
    /**
     * Key for every viewModel.load call. It is set from the arguments in onCreate and replaced in
     * setGalnonia after a successful load.
     */
    private SubscriptionViewModel subscription = null;

    /**
     * Reads the fragment's subreddits field on every call, so the rows always match whatever list
     * is stored at bind time.
     */
    public class SubredditAdapter extends RecyclerView.Adapter<SubredditViewHolder> {
        public SubredditAdapter() {
        }

        @Override
        public int getItemCount() {
            // A null list is shown as no rows.
            if (PieFeedFragment.this.subreddits == null) {
                return 0;
            }
            return PieFeedFragment.this.subreddits.size();
        }

        @Override
        public void onBindViewHolder(final SubredditViewHolder holder, int position) {
            holder.bindModel(PieFeedFragment.this.subreddits.get(position));
        }

        @Override
        public SubredditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder receives the fragment, which implements SubredditListener, so row
            // actions reach onSubredditClick and onSubredditMenu.
            return new SubredditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subreddit_pie, parent, false), PieFeedFragment.this);
        }
    }

    /**
     * The key "galnonia" must match the one read in onCreate.
     */
    public static PieFeedFragment newInstance(SubscriptionViewModel subscriptionViewModel) {
        PieFeedFragment pieFeedFragment = new PieFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("galnonia", subscriptionViewModel);
        pieFeedFragment.setArguments(bundle);
        return pieFeedFragment;
    }

    private void openSubscriptionSettings() {
        // After a successful load this is the subscription built from the loaded galnonia, not the
        // argument.
        ActivityLauncher.openGalnoniaActivity(getActivity(), this.subscription);
    }

    private void search(String query) {
        // TextUtils.isEmpty covers both null and the empty string. Both callers trim first, so a
        // query of only spaces is ignored too.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // The options view runs the search with the subscription, period and sort it was given in
        // onCreateView.
        this.searchOptionsView.startSearch(getContext(), query);
    }

    private void setupAdapter() {
        // Swapping in a new adapter, rather than sending a change notification, makes the
        // RecyclerView drop and rebind every row.
        this.adapter = new SubredditAdapter();
        this.mRecyclerView.setAdapter(this.adapter);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mRecyclerView.getContext());
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(this.mRecyclerView.getContext(), 1));
        // The adapter is attached only after the layout manager, animator and divider are set.
        setupAdapter();
    }

    private void setupSwipeRefresh() {
        this.swipeRefreshLayout.setColorSchemeResources(2131100882);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever subscription is current at the time of the swipe. The spinner
                // is stopped in setSubreddits when the next list arrives, not by the galnonia
                // observer.
                PieFeedFragment.this.viewModel.load(PieFeedFragment.this.subscription);
            }
        });
    }

    private void showEditDialog() {
        // The edit option does nothing until a galnonia has loaded.
        if (this.galnonia == null) {
            return;
        }
        new GalnoniaEditDialogHelper(getContext(), this.galnonia, true, new GalnoniaEditDialogHelper.GalnoniaEditListener() {
            @Override
            public void onGalnoniaSaved(String name, String description, String originalName) {
                PieFeedFragment.this.onGalnoniaEdited(name, description);
            }
        }).showDialog();
    }

    private void showMenu() {
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                PieFeedFragment.this.handleMenuItemSelected(option);
                // Guards the case where the dialog reference has not been assigned.
                if (PieFeedFragment.this.menuDialog != null) {
                    PieFeedFragment.this.menuDialog.dismiss();
                }
            }
        });
        // The options are built from galnonia, which is still null if nothing has loaded yet.
        menuView.setMenuOptions(MenuOptions.createGalnoniaMenu(this.galnonia));
        // With auto-dismiss off, the dialog closes only through the dismiss call in the callback.
        // The reference is kept for that call.
        this.menuDialog = new MaterialDialog.Builder(getContext()).customView(menuView, false).autoDismiss(false).show();
    }

    private void updateHeader() {
        GalnoniaModel galnoniaModel = this.galnonia;
        // The header stays unchanged until a galnonia is known. onCreateView calls this before
        // any may have loaded.
        if (galnoniaModel == null) {
            return;
        }
        this.galnoniaCustomView.setGalnonia(galnoniaModel);
    }

    private void handleMenuItemSelected(MenuOption option) {
        // Option types come from MenuOptions.createGalnoniaMenu, and any other type is ignored.
        switch (option.getType()) {
            case 4216:
                openSubscriptionSettings();
                break;
            case 4217:
                showEditDialog();
                break;
            case 4218:
                // This option reads subscription, not galnonia. It joins the owner and the name
                // into the multireddit web address before copying it.
                String galnoniaUrl = "https://www.reddit.com/user/" + this.subscription.getOwner() + "/m/" + this.subscription.getName();
                AppUtils.copyToClipboard(getContext(), galnoniaUrl);
                break;
            case 4219:
                showGalnoniaOptions();
                break;
        }
    }

    private void showGalnoniaOptions() {
        // Uses the loaded galnonia, so it passes null if this option is picked before any load
        // succeeds.
        new ShortcutCreator(getActivity()).addGalnoniaShortcut(this.galnonia);
    }

    public void hideLoading() {
        // A local copy plus a null check is needed because progressView is the one optionally
        // bound view and may be absent.
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    private void onGalnoniaEdited(String name, String description) {
    }

    @Override
    public void onSubredditCheckedChanged(int checkedCount, SubredditModel sr, boolean checked) {
    }

    @Override
    public void onSubredditClick(SubredditModel sr) {
        openSubreddit(sr);
    }

    @Override
    public void onSubredditLongClick(SubredditModel sr) {
    }

    @Override
    public void onSubredditMenu(SubredditModel sr) {
        ActivityLauncher.openSidebarForSubreddit(getActivity(), sr);
    }

    @Override
    public void onSubredditStateChanged(int checkedCount, SubredditModel sr, boolean checked) {
    }

    @Override
    public void onSubredditSubscribeClick(SubredditModel sr) {
    }

    public void openSubreddit(SubredditModel subredditModel) {
        // Wraps the subreddit in the same subscription type the rest of the screen uses before
        // launching its activity.
        SubscriptionViewModel nSubscriptionViewModel = new SubscriptionViewModel(subredditModel);
        ActivityLauncher.openSubredditActivity(getActivity(), nSubscriptionViewModel);
    }

    public void setGalnonia(GalnoniaModel galnoniaModel) {
        // Replacing subscription here means later refreshes, the settings screen and the address
        // copy all use the loaded model.
        this.subscription = new SubscriptionViewModel(galnoniaModel);
        this.galnonia = galnoniaModel;
        // Updates the header right away, because the observer calls this while the view is alive.
        updateHeader();
    }

    public void setSubreddits(List<SubredditModel> subredditModels) {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        // The field is null once the view is unbound. Otherwise this stops a spinner started by a
        // swipe.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Sorting happens after the list is stored and works in place, so the very list object
        // delivered by the view model is reordered by SubredditModel's natural order.
        this.subreddits = subredditModels;
        Collections.sort(subredditModels);
        setupAdapter();
    }

    public void showError(String error) {
        // A detached fragment has no context, so the error is dropped rather than shown.
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), error, 1).show();
    }

    public void showLoading() {
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, subscription stays null until a galnonia loads.
        if (getArguments() != null) {
            // The key must match the one written in newInstance.
            this.subscription = (SubscriptionViewModel) getArguments().getParcelable("galnonia");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subreddit_list, container, false);
        // Binding must come first, because every setup call below reads the bound fields.
        this.unbinder = ButterKnife.bind(this, view);
        // galnonia is kept on the fragment across view recreation, so a rebuilt view gets its
        // header back here.
        updateHeader();
        setupRecyclerView();
        setupSwipeRefresh();
        SubscriptionViewModel subscriptionViewModel = this.subscription;
        boolean isOwnProfile = subscriptionViewModel != null && BaseActivity2.isLoggedIn() && !TextUtils.isEmpty(this.subscription.getOwner()) && this.subscription.getOwner().equals(AccountDataManager.peekInstance().getUsername());
        this.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieFeedFragment.this.showMenu();
            }
        });
        SearchOptionsView searchOptionsView = new SearchOptionsView(getContext(), 2131558583);
        this.searchOptionsView = searchOptionsView;
        // The options view takes the subscription current at view creation. setGalnonia does not
        // pass a later one on.
        searchOptionsView.setSubscription(this.subscription);
        // Period and sort start from the user's default search settings.
        this.searchOptionsView.setFrom(SettingsUtils.getInstance().getDefaultSearchPeriodInt());
        this.searchOptionsView.setSort(SettingsUtils.getInstance().getDefaultSearchSortingInt());
        this.searchOptionsView.setOnLimitChangedListener(new SearchOptionsView.OnLimitChangedListener() {
            @Override
            public void onSearchRequested() {
                // A search request from the options view moves focus to the edit text, which in
                // turn keeps the options expanded.
                PieFeedFragment.this.searchEditText.requestFocus();
            }

            @Override
            public void onSubscriptionChanged(SubscriptionViewModel subscriptionViewModel2) {
            }
        });
        this.searchOptions.addView(this.searchOptionsView);
        // The options start out hidden inside the expandable layout. The focus listener below
        // expands the layout and reveals them.
        this.searchOptionsView.setVisibility(8);
        this.searchEditText.setHint(R.string.global_search);
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only one editor action id triggers a search. Returning false for the others
                // leaves them to the default handling.
                if (actionId != 3) {
                    return false;
                }
                PieFeedFragment.this.search(v.getText().toString().trim());
                return true;
            }
        });
        this.searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Nothing here collapses the options, so they stay expanded after focus leaves the
                // edit text.
                if (hasFocus) {
                    PieFeedFragment.this.searchOptions.setExpanded(true, true);
                    PieFeedFragment.this.searchOptionsView.setVisibility(0);
                }
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieFeedFragment.this.search(PieFeedFragment.this.searchEditText.getText().toString().trim());
            }
        });
        // Setting a listener makes the container clickable, so taps on its empty area are consumed
        // by it.
        this.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. A second unbind on the same binding would throw.
        this.unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the same view model instance outlives this fragment's view
        // and is shared within that activity.
        this.viewModel = new ViewModelProvider(getActivity()).get(MultiredditViewModel.class);
        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed. A
        // newly observed LiveData delivers its latest value again.
        this.viewModel.getGalnonia().observe(getViewLifecycleOwner(), new Observer<Resource<GalnoniaModel>>() {
            @Override
            public void onChanged(Resource<GalnoniaModel> galnoniaModelResource) {
                // Statuses other than the three handled are ignored.
                switch (galnoniaModelResource.status) {
                    case LOADING:
                        PieFeedFragment.this.showLoading();
                        return;
                    case ERROR:
                        PieFeedFragment.this.hideLoading();
                        PieFeedFragment.this.showError(galnoniaModelResource.message);
                        return;
                    case SUCCESS:
                        PieFeedFragment.this.hideLoading();
                        PieFeedFragment.this.setGalnonia(galnoniaModelResource.data);
                        return;
                    default:
                        return;
                }
            }
        });
        this.viewModel.getSubreddits().observe(getViewLifecycleOwner(), new Observer<List<SubredditModel>>() {
            @Override
            public void onChanged(List<SubredditModel> subredditModelResource) {
                PieFeedFragment.this.setSubreddits(subredditModelResource);
            }
        });
        // Runs after both observers are registered, and again for each new view, so a recreated
        // view triggers a fresh load of the current subscription.
        this.viewModel.load(this.subscription);
    }
}
