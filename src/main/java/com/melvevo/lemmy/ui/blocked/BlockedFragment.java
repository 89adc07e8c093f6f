/*
 * Shows one section of blocked items in a swipe-to-refresh list: instances, communities or
 * persons, chosen by an int section number. onCreate gets a BlockedViewModel scoped to this
 * fragment, reads the section from the arguments and starts a load if needed. onCreateView builds
 * a ThingAdapter and wires its listeners, so the delete, subscribe and long-click actions call the
 * view model's unblock methods. It also observes all three LiveData lists: each observer replaces
 * the adapter's contents with a copy of its list and stops the refresh spinner. A pull-to-refresh
 * reloads only the current section.
 */
package com.melvevo.lemmy.ui.blocked;

import app.account.ImageLoader;

import app.listeners.SubredditCallbacks;
import app.listeners.SubredditListener;

import app.util.EndlessScrollListener;

import app.shared.PersonSelectorHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.shared.InstanceSelectionListener;

import listing.BlockedViewModel;
import listing.ThingAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.lemmy.ui.instance.InstanceModel;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.customviews.dialogs.PersonSelectorView;

import java.util.ArrayList;
import java.util.List;

public class BlockedFragment extends Fragment {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private ThingAdapter adapter;
    private BlockedViewModel viewModel;
    /**
     * Codes are 50 instances, 100 communities, 200 persons. The default of 100 holds only when no
     * arguments are set. Any other value makes sectionHasItems false and loadSection do nothing.
     */
    private int sectionNumber = 100; // 50 = Instances, 100 = Communities, 200 = Persons

    /**
     * mSwipeRefreshLayout is null before binding and after onDestroyView unbinds, so the check
     * keeps a late call from throwing.
     */
    private void hideRefreshIndicator() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Whether the view model already holds items for this tab's section.
     */
    private boolean sectionHasItems() {
        // Reads the LiveData's current value without observing it. A null list, an empty list or
        // an unknown section all count as no items. For example, section 100 with an empty
        // communities list returns false, so onCreate loads again.
        List<?> items = null;
        if (sectionNumber == 50) {
            items = viewModel.getInstances().getValue();
        } else if (sectionNumber == 100) {
            items = viewModel.getSubreddits().getValue();
        } else if (sectionNumber == 200) {
            items = viewModel.getPersons().getValue();
        }
        return items != null && !items.isEmpty();
    }

    /**
     * Calls the view model loader for the current section. Results come back through the LiveData
     * observers set up in onCreateView.
     */
    private void loadSection() {
        if (sectionNumber == 50) {
            viewModel.loadInstances();
        } else if (sectionNumber == 100) {
            viewModel.loadSubreddits();
        } else if (sectionNumber == 200) {
            viewModel.loadPersons();
        }
    }

    /**
     * The section travels in the arguments bundle, which the framework restores when it recreates
     * the fragment; a constructor parameter would be lost then.
     */
    public static BlockedFragment newInstance(int sectionNumber) {
        BlockedFragment fragment = new BlockedFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, the view model outlives configuration changes, and each tab's
        // fragment gets its own instance.
        viewModel = new ViewModelProvider(this).get(BlockedViewModel.class);

        if (getArguments() != null) {
            // If the bundle lacks the key, getInt yields 0, which matches no section.
            sectionNumber = getArguments().getInt("section_number");
        }

        // Loads on first creation, or when a recreated fragment's view model kept no items for
        // this section.
        if (savedInstanceState == null || !sectionHasItems()) {
            loadSection();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instances, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The adapter is rebuilt each time the view is created, while the view model persists. The
        // observers below refill it from the view model.
        adapter = new ThingAdapter(ImageLoader.get(this));
        adapter.setSubredditLayout(R.layout.vh_subreddit_blocked);
        adapter.setPersonLayout(R.layout.vh_person_blocked);

        adapter.setSubredditListener(new SubredditListener() {
            @Override
            public void onSubredditClick(SubredditModel subredditModel) {
                SubredditCallbacks.onSubredditFollow(this, subredditModel);
            }

            @Override
            public void onSubredditLongClick(SubredditModel subredditModel) {
                SubredditCallbacks.onSubredditUnfollow(this, subredditModel);
            }

            @Override
            public void onSubredditSubscribeClick(SubredditModel subredditModel) {
                // The subscribe button on a blocked community row unblocks it through the view
                // model.
                viewModel.unblockSubreddit(subredditModel);
            }

            @Override
            public void onSubredditCheckedChanged(int position, SubredditModel subredditModel, boolean isChecked) {
                SubredditCallbacks.onSubredditNotifyChanged(this, position, subredditModel, isChecked);
            }

            @Override
            public void onSubredditMenu(SubredditModel subredditModel) {
                SubredditCallbacks.onSubredditShare(this, subredditModel);
            }

            @Override
            public void onSubredditStateChanged(int position, SubredditModel subredditModel, boolean isChecked) {
                SubredditCallbacks.onSubredditFlagChanged(this, position, subredditModel, isChecked);
            }
        });
        adapter.setPersonListener(new PersonSelectorView.PersonListener() {
            @Override
            public void onPersonSelected(PersonModel personModel) {
                PersonSelectorHelper.removePerson(this, personModel);
            }

            @Override
            public void onPersonDeleted(PersonModel personModel) {
                // Deleting a person row unblocks that person.
                viewModel.unblockPerson(personModel);
            }
        });
        adapter.setInstanceListener(new InstanceSelectionListener() {
            @Override
            public void onInstanceSelected(InstanceModel instance) {
            }

            @Override
            public void onInstanceLongClicked(InstanceModel instance) {
                // Only a long click unblocks an instance; a plain selection has no effect here.
                viewModel.unblockInstance(instance);
            }
        });

        // Using the view lifecycle owner removes these observers in onDestroyView, so they don't
        // pile up when the view is recreated. LiveData hands the newest value to a new observer,
        // which fills the fresh adapter at once.
        viewModel.getInstances().observe(getViewLifecycleOwner(), new Observer<List<InstanceModel>>() {
            @Override
            public void onChanged(List<InstanceModel> instances) {
                // Passing a new ArrayList gives the adapter its own list, apart from the one held
                // by the LiveData.
                adapter.setItems(new ArrayList<>(instances));
                hideRefreshIndicator();
            }
        });

        viewModel.getSubreddits().observe(getViewLifecycleOwner(), new Observer<List<SubredditModel>>() {
            @Override
            public void onChanged(List<SubredditModel> instances) {
                // All three observers write to the same adapter, so whichever list last emits is
                // the one shown.
                adapter.setItems(new ArrayList<>(instances));
                hideRefreshIndicator();
            }
        });

        viewModel.getPersons().observe(getViewLifecycleOwner(), new Observer<List<PersonModel>>() {
            @Override
            public void onChanged(List<PersonModel> instances) {
                adapter.setItems(new ArrayList<>(instances));
                hideRefreshIndicator();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Attached with an empty onLoadMore, so scrolling to the end triggers no further loading.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(R.color.indigo_380);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only this tab's section. The spinner stops when an observer receives the
                // result.
                loadSection();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references, because the fragment can outlive its view inside the
        // pager.
        unbinder.unbind();
    }
}
