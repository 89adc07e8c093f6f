/*
 * Base search screen: each edit of the text field goes to the subclass's onQueryChanged, and
 * scheduleSearch delays a query so the handler can run a community search. Results from that
 * search are merged into subreddits, sorted and passed to the subclass's showResults. Subclasses
 * fill the shared items list, which the inner adapter reads directly and renders by mapping each
 * item's type to a view type. Row taps come back through the listener methods and are routed by
 * item type, most of them opening another screen and finishing this one.
 */
package com.melvevo.reddit.ui.search;

import app.util.SortOption;
import app.util.ThemeUtils;
import app.util.AppUtils;
import app.util.ListingTypeOption;

import app.data.listing.CommunitySearch;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.adapters.SearchHeaderViewHolder;
import com.melvevo.reddit.ui.adapters.SearchOptionViewHolder;
import com.melvevo.reddit.ui.customviews.DelayedProgress;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import search.SearchItem;

import app.action.SubredditListTask;
import app.account.ImageLoader;
import app.search.ResultCallback;

/**
 * Implements both row listeners so the holders built by SearchAdapter, which receive this
 * activity, call back into it.
 */
public abstract class SearchAbstractActivity extends ToolbarActivity implements SearchOptionViewHolder.OnOptionClickListener, SearchHeaderViewHolder.OnHeaderClickListener {

    @BindView(R.id.reddit_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_edit_text)
    EditText searchEditText;
    @BindView(R.id.search_clear)
    ImageButton clearButton;
    @BindView(R.id.search_progress_bar)
    DelayedProgress progressBar;

    // Adapter
    protected SearchAdapter adapter;

    // Items
    protected ArrayList<SearchItem> items = new ArrayList<>();

    // Search
    private final SearchHandler handler = new SearchHandler(this);
    /**
     * Holds the search in flight so that the next searchSubreddits call can cancel it before
     * starting another.
     */
    CommunitySearch subredditSearch;
    /**
     * Results accumulate here across searches: new models are merged in rather than replacing the
     * list.
     */
    protected ArrayList<SubredditModel> subreddits = new ArrayList<>();

    /**
     * Applies the same merge, sort and show steps as addSubreddits, but also reports failures with
     * a toast.
     */
    SubredditListTask.SubredditListListener subredditsListener = new SubredditListTask.SubredditListListener() {
        @Override
        public void onSuccess(ArrayList<SubredditModel> result) {
            // A result can arrive after the user has left the screen; nothing is shown then.
            if (isFinishing()) {
                return;
            }

            showProgress(false);
            if (SearchAbstractActivity.this.subreddits == null) {
                SearchAbstractActivity.this.subreddits = new ArrayList<>();
            }

            // Models already present, as judged by contains, are skipped, so a model returned by
            // two searches appears once.
            for (SubredditModel model : result) {
                if (!SearchAbstractActivity.this.subreddits.contains(model)) {
                    SearchAbstractActivity.this.subreddits.add(model);
                }
            }

            Collections.sort(SearchAbstractActivity.this.subreddits, SubredditModel.subscribersComparator());

            showResults(SearchAbstractActivity.this.subreddits);
        }

        @Override
        public void onError(Exception e) {
            showProgress(false);
            showToastMessage(AppUtils.getErrorMessage(e));
        }
    };

    /**
     * Called on every text change, including the empty string after the clear button is pressed.
     */
    protected abstract void onQueryChanged(String query);

    protected abstract void showResults(ArrayList<SubredditModel> subreddits);

    /**
     * Merges one search result into subreddits, re-sorts the whole list with subscribersComparator
     * and hands it to showResults. A null list is recreated first, and nothing happens while the
     * activity is finishing.
     */
    private void addSubreddits(List<SubredditModel> subreddits) {
        if (this.isFinishing()) {
            return;
        }

        showProgress(false);
        if (this.subreddits == null) {
            this.subreddits = new ArrayList<>();
        }

        for (SubredditModel model : subreddits) {
            if (!this.subreddits.contains(model)) {
                this.subreddits.add(model);
            }
        }

        Collections.sort(this.subreddits, SubredditModel.subscribersComparator());

        showResults(this.subreddits);
    }

    /**
     * Any earlier search is cancelled first, even when the new query turns out empty. In that case
     * no search starts and no progress is shown.
     */
    private void searchSubreddits(String searchQuery) {
        if (subredditSearch != null) {
            subredditSearch.cancel();
        }

        String query = AppUtils.removeWhitespace(searchQuery);

        if (!TextUtils.isEmpty(query)) {
            showProgress(true);
            subredditSearch = new CommunitySearch();
            subredditSearch.setQuery(query);
            // Every query uses the same fixed sort and listing options; only the text varies.
            subredditSearch.setSortType(new SortOption(SortType.TopAll));
            subredditSearch.setListingType(new ListingTypeOption(ListingType.All));
            subredditSearch.load(new ResultCallback<SubredditModel>() {
                @Override
                public void onReceived(List<SubredditModel> subscriptions) {
                    showProgress(false);
                    addSubreddits(subscriptions);
                }

                @Override
                public void onError(Exception e) {
                    // Failures here only stop the progress indicator, with no message to the user.
                    showProgress(false);
                }
            });
        }
    }

    private void initAdapter() {
        // The adapter gets a Glide request manager tied to this activity, which option rows use
        // for their images.
        adapter = new SearchAdapter(ImageLoader.with(this));
        mRecyclerView.setAdapter(adapter);
    }

    private void initTouchListener() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard. Returning false leaves the event
                // unconsumed, so scrolling and row taps still work.
                AppUtils.hideKeyboard(SearchAbstractActivity.this, v);
                return false;
            }
        });

    }

    private void initClearButton() {
        if (clearButton == null) {
            return;
        }
        // The icon is tinted with the drawer style colour. The button starts hidden, and the text
        // watcher shows it once the field has text.
        Drawable drawable = ContextCompat.getDrawable(this, 2131231130);
        if (drawable != null) {
            Drawable wrapped = DrawableCompat.wrap(drawable);
            drawable.mutate();
            DrawableCompat.setTint(wrapped, ThemeUtils.getDrawerStyle(this));
            clearButton.setImageDrawable(wrapped);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the text watcher, which calls onQueryChanged("") and
                // hides this button again.
                searchEditText.setText("");
            }
        });
        clearButton.setVisibility(View.GONE);
    }

    private void initProgressBar() {
        if (progressBar.getIndeterminateDrawable() != null) {
            // MULTIPLY with a grey tints the spinner's existing drawable instead of replacing it.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#afafaf"), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Subclasses may override this to inflate a different layout; onCreate reads it before binding
     * views.
     */
    protected int getLayoutId() {
        return 2131558469;
    }

    @Override
    protected void applyExitTransition() {
        // Passing 0 as the enter animation means the screen being returned to appears without one.
        overridePendingTransition(0, 2130772028);
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(llm);
        // With no item animator, rebuilding the list shows the new rows at once rather than
        // animating changes.
        mRecyclerView.setItemAnimator(null);
        initAdapter();
    }

    private void showProgress(boolean show) {
        if (show) {
            progressBar.show();
        } else {
            progressBar.hide(true);
        }
    }

    protected void openCommunity(String community) {
        ActivityLauncher.openSearch(this, community, SearchType.Communities.name());
        finish();
    }

    protected void openSubscription(SubscriptionViewModel subscriptionViewModel) {
        ActivityLauncher.openSubredditActivity(this, subscriptionViewModel);
        finish();
    }

    protected String getQueryText() {
        return searchEditText.getText().toString();
    }

    // Handler: runs the search 600 ms after the last request
    protected void scheduleSearch(String query) {
        // Removing pending messages first debounces typing. For example, queries "a", "ab" and
        // "abc" sent 200 ms apart leave one message, which runs searchSubreddits("abc") 600 ms
        // after the last call.
        handler.removeMessages(100);
        handler.sendMessageDelayed(handler.obtainMessage(100, query), 600L);
    }

    /**
     * Holds the activity only weakly, so a delayed message does not keep a closed screen in
     * memory. The handler uses the looper of the thread that constructs the activity.
     */
    private static class SearchHandler extends Handler {
        private final WeakReference<SearchAbstractActivity> activityRef;

        SearchHandler(SearchAbstractActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchAbstractActivity activity = activityRef.get();
            // If the activity has already been collected, the queued query is dropped.
            if (activity != null) {
                activity.searchSubreddits((String) msg.obj);
            }
        }
    }

    /**
     * Hook for long presses on subscription rows; it does nothing unless a subclass overrides it.
     */
    protected void onSubscriptionSelected(SubscriptionViewModel subscriptionViewModel) {

    }

    @Override
    public void onOptionClicked(SearchItem item) {
        // Routes a tapped row by its item type. Types 2, 10, 3, 16 and 23 open a screen from the
        // item's text, and types 4, 5, 14 and 15 open the item's subscription. Type 8 only copies
        // its text into the field, and any other type is ignored.
        switch (item.getType()) {
            case 2:
            case 10:
                openCommunity(item.getText());
                break;
            case 3: {
                ActivityLauncher.openWebViewLink(this, item.getText());
                finish();
            }
            break;
            case 4:
            case 5:
            case 14:
            case 15:
                openSubscription(item.getSubscription());
                break;
            case 8: {
                // The text change fires the watcher, so this starts a new query instead of leaving
                // the screen.
                searchEditText.setText(item.getText());
            }
            break;
            case 16: {
                ActivityLauncher.handleUrl(this, item.getText());
                finish();
            }
            break;
            case 23: {
                ActivityLauncher.openCommunities(this);
                finish();
            }
            break;

        }
    }

    @Override
    public void onOptionLongClicked(SearchItem item) {
        // Only subscription rows react to long presses; other types are ignored.
        switch (item.getType()) {
            case 4:
            case 5:
            case 14:
            case 15:
                onSubscriptionSelected(item.getSubscription());
                break;
        }
    }

    @Override
    public void onHeaderClick(SearchItem item) {

    }

    /**
     * The watcher keeps the clear button in sync and forwards every change to onQueryChanged. The
     * editor action lets the keyboard's search key act as a tap on the first row.
     */
    protected void initSearchInput() {
        // Set an edit change listener
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                onQueryChanged(query);
                if (clearButton != null) {
                    clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Needs both a non-empty list and non-empty text; otherwise pressing search
                    // does nothing.
                    if (!items.isEmpty() && !TextUtils.isEmpty(searchEditText.getText())) {
                        onOptionClicked(items.get(0));
                    }

                    // The search action is consumed even when no row was opened, so the keyboard
                    // gets no default handling for it.
                    handled = true;
                }

                return handled;
            }
        });
        searchEditText.requestFocus();
    }

    protected void focusListIfNoKeyboard() {
        // The extra defaults to true, so focus moves to the list only when a caller explicitly
        // passes false.
        if (getIntent() != null && !getIntent().getBooleanExtra("keyboard_visible", true)) {
            mRecyclerView.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour only shows when the window draws system bar backgrounds, hence the
        // flag before the colour.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        setContentView(getLayoutId());
        // Binding must follow setContentView, because it looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // The layout also holds the settings search's field, button and list, which this screen
        // leaves unused.
        for (int id : new int[]{R.id.search_edittext, R.id.clear_button, R.id.settings_recyclerview}) {
            findViewById(id).setVisibility(View.GONE);
        }

        setupToolbar(false, true, true);

        initRecyclerView();
        initClearButton();
        initProgressBar();
        initSearchInput();
        // Runs after initSearchInput has focused the text field, so the list can take focus from
        // it when no keyboard is wanted.
        focusListIfNoKeyboard();
        initTouchListener();
    }

    @Override
    protected void onViewReady(View view) {

    }

    /**
     * Appends one type 5 row per model, each carrying the tag, a wrapping SubscriptionViewModel
     * and the model itself. Existing items are kept.
     */
    protected void addSubscriptionItems(String tag, ArrayList<SubredditModel> subscriptionViewModels) {
        for (SubredditModel rs : subscriptionViewModels) {
            SearchItem searchItem = new SearchItem(5, rs.getDisplayName()).withTag(tag).withSubscription(new SubscriptionViewModel(rs)).withSubreddit(rs);
            items.add(searchItem);
        }
    }

    /**
     * Looks after the first type 4 item for a type 5 other-feed row whose name equals key,
     * ignoring case. If one is found, it is removed and takes the type 4 item's slot. Example:
     * [H(4), A(5), B(5, "All")] with key "all" becomes [B, A]. With no type 4 item or no match,
     * the list is unchanged.
     */
    protected void moveSubscriptionBelowHeader(String key) {
        // Find the position of the first type 4 item
        int posToInsert = -1;
        int headerPos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 4) {
                posToInsert = i + 1;
                headerPos = i;
                break;
            }
        }
        if (headerPos == -1) {
            return;
        }
        // Pop the sub
        int currentPos = -1;
        for (int i = posToInsert; i < items.size(); i++) {
            SearchItem searchItem = items.get(i);
            SubscriptionViewModel subscriptionViewModel = searchItem.getSubscription();
            if ((searchItem.getType() == 5) && (subscriptionViewModel != null && subscriptionViewModel.isOtherFeed() && subscriptionViewModel.getName().equalsIgnoreCase(key))) {
                currentPos = i;
                break;
            }
        }
        // Removal never shifts headerPos, because the match always lies after it.
        if (currentPos >= 0) {
            SearchItem item = items.remove(currentPos);
            // Replace the type 4 item with it
            items.set(headerPos, item);
        }
    }

    /**
     * Keeps no copy of the data: every call reads the activity's items list, so a change to items
     * shows on the next bind.
     */
    public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RequestManager requestManager;

        public SearchAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        public SearchItem getItem(int i) {
            return items.get(i);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only option and header holders are bound here; holders of other classes keep their
            // inflated content.
            if (holder instanceof SearchOptionViewHolder) {
                ((SearchOptionViewHolder) holder).bind(items.get(position), this.requestManager);
            } else if (holder instanceof SearchHeaderViewHolder) {
                ((SearchHeaderViewHolder) holder).bind(items.get(position));
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Clears whatever extra info an option row showed, so a reused row does not show
            // another item's details.
            if (holder instanceof SearchOptionViewHolder) {
                ((SearchOptionViewHolder) holder).hideInfo();
            }
        }

        @Override
        public int getItemViewType(int position) {
            SearchItem item = getItem(position);

            // Maps item types to view types. For example, a type 14 item gives view type 3 and an
            // option holder, while type 22 gives 1 and a header holder.
            if (item.getType() == 6 || item.getType() == 22 || item.getType() == 17 || item.getType() == 7 || item.getType() == 21 || item.getType() == 12) {
                return 1;
            } else if (item.getType() == 5 || item.getType() == 4 || item.getType() == 15) {
                return 3;
            } else if (item.getType() == 14) {
                return 3;
            } else if (item.getType() == 18) {
                return 6;
            } else if (item.getType() == 20) {
                return 9;
            } else if (item.getType() == 19) {
                return 7;
            } else if (item.getType() == 9) {
                return 4;
            }
            // Any unlisted item type falls to view type 0, which onCreateViewHolder handles in its
            // final branch.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Each view type picks its own layout. Types 1, 7 and 4 get distinct holder classes,
            // and the rest share SearchOptionViewHolder with this activity as click listener.
            if (type == 1) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558626, viewGroup, false);
                return new SearchHeaderViewHolder(v, SearchAbstractActivity.this);
            } else if (type == 3) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558629, viewGroup, false);
                return new SearchOptionViewHolder(v, SearchAbstractActivity.this);
            } else if (type == 5) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558630, viewGroup, false);
                return new SearchOptionViewHolder(v, SearchAbstractActivity.this);
            } else if (type == 6) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558631, viewGroup, false);
                return new SearchOptionViewHolder(v, SearchAbstractActivity.this);
            } else if (type == 9) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558633, viewGroup, false);
                return new SearchOptionViewHolder(v, SearchAbstractActivity.this);
            } else if (type == 7) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558632, viewGroup, false);
                return new SearchOptionTrendingCarouselViewHolder(v);
            } else if (type == 4) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558617, viewGroup, false);
                return new SearchPlaceholderViewHolder(v);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558627, viewGroup, false);
                return new SearchOptionViewHolder(v, SearchAbstractActivity.this);
            }

        }
    }
}
