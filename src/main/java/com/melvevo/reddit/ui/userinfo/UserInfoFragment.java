/*
 * Shows a user's profile: a karma view fed from an account or a person, plus count headers and
 * lists for moderated SubredditModel items and GalnoniaModel items. onCreate reads the arguments
 * set by newInstance. onCreateView binds the views through ButterKnife, sets up four RecyclerViews
 * and makes each header toggle its list. onViewCreated observes the activity-scoped
 * ProfileViewModel, and each LiveData update goes to a show method, which builds a new adapter for
 * its list. The two inner adapters send item and menu taps to ActivityLauncher, and the show
 * methods skip any bound view field that is null.
 */
package com.melvevo.reddit.ui.userinfo;

import viewmodel.Resource;
import viewmodels.ProfileViewModel;

import app.listeners.SubredditListener;

import app.util.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.adapters.SubredditViewHolder;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.GalnoniaCustomView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.UserKarmaView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.List;

import net.dean.jraw.models.Account;

public class UserInfoFragment extends Fragment {
    /**
     * Taken from the arguments in onCreate; stays null if the fragment has no arguments.
     */
    private String username;
    /**
     * Holds -1 until onCreate copies the "person_id" argument over it.
     */
    private int personId = -1;

    /**
     * Bound fields are set by ButterKnife.bind in onCreateView from fragment_user_info and set
     * back to null by unbind. They are package-private so the binding class in this package can
     * write them.
     */
    @BindView(R.id.userKarmaView)
    UserKarmaView userKarmaView;

    @BindView(R.id.topKarmaHeader)
    TextView topKarmaHeader;

    @BindView(R.id.topKarmaRecyclerView)
    RecyclerView topKarmaRecyclerView;

    @BindView(R.id.trophiesHeader)
    TextView trophiesHeader;

    @BindView(R.id.trophiesRecyclerView)
    RecyclerView trophiesRecyclerView;

    @BindView(R.id.publicMultisHeader)
    TextView publicMultisHeader;

    @BindView(R.id.publicMultisRecyclerView)
    RecyclerView publicMultisRecyclerView;

    @BindView(R.id.moderatedHeader)
    TextView moderatedHeader;

    @BindView(R.id.moderatedRecyclerView)
    RecyclerView moderatedRecyclerView;

    @BindView(R.id.progressView)
    ProgressView progressView;

    /**
     * Returned by ButterKnife.bind; onDestroyView must call unbind exactly once for each bind.
     */
    private Unbinder unbinder;
    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, not the fragment's.
     */
    private ProfileViewModel viewModel;

    /**
     * Stores both values under the "username" and "person_id" keys that onCreate reads back.
     * Because they are fragment arguments, they survive when the framework recreates the fragment
     * through the empty constructor.
     */
    public static UserInfoFragment newInstance(String username, int personId) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putInt("person_id", personId);
        fragment.setArguments(args);
        return fragment;
    }

    public UserInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after ButterKnife.bind, because it dereferences the bound lists. A
     * LinearLayoutManager can be attached to only one RecyclerView, so each list gets its own. The
     * public list scrolls vertically and the other three scroll horizontally.
     * setHasFixedSize(false) lets each list resize as adapters with different item counts are
     * swapped in.
     */
    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(topKarmaRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        topKarmaRecyclerView.setHasFixedSize(false);
        topKarmaRecyclerView.setLayoutManager(llm);

        llm = new LinearLayoutManager(trophiesRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        trophiesRecyclerView.setHasFixedSize(false);
        trophiesRecyclerView.setLayoutManager(llm);

        llm = new LinearLayoutManager(publicMultisRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        publicMultisRecyclerView.setHasFixedSize(false);
        publicMultisRecyclerView.setLayoutManager(llm);

        llm = new LinearLayoutManager(moderatedRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        moderatedRecyclerView.setHasFixedSize(false);
        moderatedRecyclerView.setLayoutManager(llm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, username stays null and personId keeps its -1 default.
        if (getArguments() != null) {
            username = getArguments().getString("username");
            personId = getArguments().getInt("person_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_user_info, container, false);

        // Must come before setupRecyclerView and the listener setup below, which all use the bound
        // fields.
        unbinder = ButterKnife.bind(this, v);

        setupRecyclerView();

        // Each header toggles its own list: GONE if the list is currently shown, VISIBLE
        // otherwise. isShown is also false when an ancestor view is hidden, so the first tap then
        // makes the list VISIBLE.
        topKarmaHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topKarmaRecyclerView.setVisibility(topKarmaRecyclerView.isShown() ? View.GONE : View.VISIBLE);
            }
        });

        trophiesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trophiesRecyclerView.setVisibility(trophiesRecyclerView.isShown() ? View.GONE : View.VISIBLE);
            }
        });

        publicMultisHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicMultisRecyclerView.setVisibility(publicMultisRecyclerView.isShown() ? View.GONE : View.VISIBLE);
            }
        });

        moderatedHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moderatedRecyclerView.setVisibility(moderatedRecyclerView.isShown() ? View.GONE : View.VISIBLE);
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. The observers, tied to the view lifecycle owner, stop at the
        // same point.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ViewModel is scoped to the activity, not this fragment, so its data outlives this
        // fragment's view and is shared with any other fragment of the same activity that asks for
        // ProfileViewModel.
        viewModel = new ViewModelProvider(getActivity()).get(ProfileViewModel.class);

        // Observers use getViewLifecycleOwner, so they are removed with the view and re-added when
        // a new view is created. On re-adding, LiveData redelivers the latest value. A Resource
        // whose data is null is ignored, so the karma view keeps whatever it last showed.
        viewModel.getAccount().observe(getViewLifecycleOwner(), new Observer<Resource<Account>>() {
            @Override
            public void onChanged(Resource<Account> model) {
                if (model != null && model.getData() != null) {
                    showAccount(model.getData());
                }
            }
        });

        viewModel.getPerson().observe(getViewLifecycleOwner(), new Observer<Resource<PersonModel>>() {
            @Override
            public void onChanged(Resource<com.melvevo.lemmy.ui.person.PersonModel> model) {
                if (model != null && model.getData() != null) {
                    showPerson(model.getData());
                }
            }
        });

        // The list goes straight through; a null list is handled inside showModeratedSubreddits.
        viewModel.getSubreddits().observe(getViewLifecycleOwner(), new Observer<List<SubredditModel>>() {
            @Override
            public void onChanged(List<SubredditModel> models) {
                showModeratedSubreddits(models);
            }
        });

        viewModel.getMultireddits().observe(getViewLifecycleOwner(), new Observer<List<GalnoniaModel>>() {
            @Override
            public void onChanged(List<GalnoniaModel> models) {
                showPublicMultireddits(models);
            }
        });
    }

    /**
     * A null list leaves the header and the list untouched. An empty list still shows a count of 0
     * with an empty adapter. Example: with 3 subreddits, the header is formatted from
     * user_info_moderated_subs_count with 3 and fades in. Each update replaces the previous
     * adapter.
     */
    public void showModeratedSubreddits(List<SubredditModel> subs) {
        if (subs != null) {
            if (moderatedHeader != null) {
                moderatedHeader.setText(getString(R.string.user_info_moderated_subs_count, subs.size()));
                AppUtils.fadeIn(moderatedHeader);
            }


            // card_subreddit_square replaces the adapter's default card_sub_sidebar layout.
            SubredditAdapter adapter = new SubredditAdapter(subs, R.layout.card_subreddit_square);

            if (moderatedRecyclerView != null) {
                moderatedRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Follows the same rules as showModeratedSubreddits, but the header uses home_public_multis
     * and the list gets a GalnoniaAdapter.
     */
    public void showPublicMultireddits(List<GalnoniaModel> models) {
        if (models != null) {
            if (publicMultisHeader != null) {
                publicMultisHeader.setText(getString(R.string.home_public_multis, models.size()));
                AppUtils.fadeIn(publicMultisHeader);
            }

            GalnoniaAdapter adapter = new GalnoniaAdapter(models);

            if (publicMultisRecyclerView != null) {
                publicMultisRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Drops the update when the view is unbound. showAccount writes into the same karma view.
     */
    public void showPerson(PersonModel model) {
        if (userKarmaView != null) {
            userKarmaView.setPerson(model);
        }
    }

    public void showAccount(Account account) {
        if (userKarmaView != null) {
            userKarmaView.setAccount(account);
        }
    }

    /**
     * Inner, not static, so getActivity in its click handlers refers to the enclosing fragment. It
     * keeps the caller's list reference, and adapter positions index straight into it.
     */
    public class GalnoniaAdapter extends RecyclerView.Adapter<GalnoniaAdapter.GalnoniaViewHolder2> {

        private List<GalnoniaModel> multireddits;

        /**
         * A null list fails here, not later in getItemCount or onBindViewHolder.
         */
        public GalnoniaAdapter(List<GalnoniaModel> subs) {
            if (subs == null) {
                throw new NullPointerException("subs must not be null");
            }
            multireddits = subs;
        }

        @NonNull
        @Override
        public GalnoniaViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.card_galnonia, parent, false);

            return new GalnoniaViewHolder2(v);
        }

        @Override
        public void onBindViewHolder(@NonNull GalnoniaViewHolder2 holder, int position) {
            GalnoniaModel model = multireddits.get(position);
            holder.galnoniaView.setGalnonia(model);
            bindDescription(holder.descriptionView, model);
        }

        /**
         * Shows the description only when the HTML is non-empty. Otherwise it sets GONE, so a
         * recycled holder does not keep the previous item's text.
         */
        private void bindDescription(LinkTextView descriptionView, GalnoniaModel model) {
            if (descriptionView == null) {
                return;
            }
            final String description = model.getDescriptionHtml();
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setTextHtml(description);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return multireddits.size();
        }

        /**
         * The holder is the click listener for the whole card and, through setParentClickListener,
         * for the description view.
         */
        public class GalnoniaViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

            private GalnoniaCustomView galnoniaView;
            private LinkTextView descriptionView;
            private ImageButton menuButton;

            public GalnoniaViewHolder2(View itemView) {
                super(itemView);
                galnoniaView = (GalnoniaCustomView) itemView.findViewById(R.id.card_multi_view);
                descriptionView = (LinkTextView) itemView.findViewById(R.id.card_multi_description_view);
                menuButton = (ImageButton) itemView.findViewById(R.id.card_multi_menu_button);

                // The description view may be absent from the layout. When present, its link
                // clicks go to UrlLinkHandler and its links are handled by LinkHandler.
                if (descriptionView != null) {
                    // desc View
                    descriptionView.setLinkClickedListener(new UrlLinkHandler(itemView.getContext()));
                    descriptionView.setLinkHandler(new LinkHandler(itemView.getContext()), false);
                    descriptionView.setParentClickListener(this);
                }

                itemView.setOnClickListener(this);

                // The menu button opens the item through openGalnoniaActivity with the fragment's
                // activity. A tap on the card itself uses openSubredditWithContext instead.
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getBindingAdapterPosition is NO_POSITION when the holder is no longer
                        // bound or its position is pending. Checking for it keeps the list from
                        // being indexed with an invalid position.
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            GalnoniaModel galnoniaModel = multireddits.get(position);
                            SubscriptionViewModel model = new SubscriptionViewModel(galnoniaModel);
                            ActivityLauncher.openGalnoniaActivity(getActivity(), model);
                        }
                    }
                });
            }

            @Override
            public void onClick(View view) {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    GalnoniaModel galnoniaModel = multireddits.get(position);
                    SubscriptionViewModel model = new SubscriptionViewModel(galnoniaModel);
                    ActivityLauncher.openSubredditWithContext(view.getContext(), model);
                }
            }
        }
    }

    /**
     * Lists SubredditModel items with a layout chosen by the caller. Through SubredditListener,
     * only menu and click events do anything; the state, checked, subscribe and long-click
     * callbacks are empty.
     */
    public class SubredditAdapter extends RecyclerView.Adapter<SubredditViewHolder> implements SubredditListener {
        private List<SubredditModel> subreddits;
        /**
         * The default is overwritten by the only constructor, so it applies only if that
         * assignment is removed.
         */
        private int layoutRes = R.layout.card_sub_sidebar;

        public SubredditAdapter(List<SubredditModel> subs, int layoutRes) {
            if (subs == null) {
                throw new NullPointerException("subs must not be null");
            }
            subreddits = subs;
            this.layoutRes = layoutRes;
        }


        @Override
        public void onBindViewHolder(@NonNull SubredditViewHolder holder, int position) {
            SubredditModel subredditModel = subreddits.get(position);
            holder.bindModel(subredditModel);
        }


        @NonNull
        @Override
        public SubredditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(layoutRes, parent, false);
            // Passing this lets each holder report its events back through the SubredditListener
            // methods below.
            return new SubredditViewHolder(v, this);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return (subreddits == null) ? 0 : subreddits.size();
        }

        @Override
        public void onSubredditStateChanged(int position, SubredditModel model, boolean targetState) {

        }

        @Override
        public void onSubredditCheckedChanged(int position, SubredditModel model, boolean checked) {

        }

        /**
         * Opens the sidebar for the item using the enclosing fragment's activity.
         */
        @Override
        public void onSubredditMenu(SubredditModel model) {
            ActivityLauncher.openSidebarForSubreddit(getActivity(), model);
        }

        @Override
        public void onSubredditSubscribeClick(SubredditModel model) {

        }

        @Override
        public void onSubredditLongClick(SubredditModel model) {

        }

        @Override
        public void onSubredditClick(SubredditModel model) {
            openSubreddit(model);
        }

        /**
         * Wraps the model in a SubscriptionViewModel, which is the form these ActivityLauncher
         * methods take.
         */
        public void openSubreddit(SubredditModel subreddit) {
            SubscriptionViewModel model = new SubscriptionViewModel(subreddit);
            ActivityLauncher.openSubredditActivity(getActivity(), model);
        }
    }
}
