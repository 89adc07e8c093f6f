/*
 * Shows the accounts known to AccountDataManager as a tappable list and reports which row was
 * chosen. Construction inflates the layout, wraps each user with its original index, sorts them,
 * may insert an anonymous entry, and hands the resulting items list to the inner adapter. The
 * adapter maps each position to one of three row holders that share one row layout. Taps go to the
 * Callback2 set through setCallback; it is read at click time, so it may be set after
 * construction.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.shared.PrioritizedUser;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.customviews.PersonView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserSelectorView extends LinearLayout {

    @BindView(R.id.user_recycler_view)
    RecyclerView recyclerView;

    /**
     * Users in sorted order, plus the anonymous entry (null user, sortOrder -1) when added; the
     * add-account row has no entry and sits at index items.size().
     */
    List<PrioritizedUser> items;
    /**
     * Defaults to true, so the XML constructor keeps the anonymous and add-account rows; the flag
     * also controls radio button visibility.
     */
    private boolean showAnonymous = true;

    UserAdapter adapter;

    Callback2 callback;

    public UserSelectorView(Context context, boolean useThemePadding, boolean showAnonymous) {
        super(context);

        if (useThemePadding) {
            // Apply horizontal padding
            Resources r = getResources();
            final int px = r.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            setPadding(px, 0, px, 0);
        }

        // Must be set before loadUsers, which reads it to decide on the anonymous entry.
        this.showAnonymous = showAnonymous;

        loadUsers();
    }

    public UserSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadUsers();
    }

    private void loadUsers() {
        // Inflating into this view first lets the bind call find user_recycler_view and set
        // recyclerView before setupRecyclerView uses it.
        View.inflate(getContext(), R.layout.dialog_user_selector_view, this);
        ButterKnife.bind(this);

        List<User> users = AccountDataManager.peekInstance().getUsers();
        // A null list counts as empty, giving no user rows and no anonymous entry.
        if (users == null) {
            users = new ArrayList<>();
        }

        // Wrap users with their position and sort them
        items = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            // i is the user's index in the manager's list; it is kept as sortOrder and later
            // passed to the callback as priority.
            items.add(new PrioritizedUser(users.get(i), i));
        }
        Collections.sort(items);

        // Add anonymous option, first if currently anonymous, else at the end
        if (showAnonymous && users.size() > 0) {
            PrioritizedUser anonymous = new PrioritizedUser(null, -1);
            if (AccountDataManager.peekInstance().isAnonymous()) items.add(0, anonymous);
            else items.add(anonymous);
        }

        // Recycler view
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The request manager obtained for this view is reused by every user row to load avatars.
        adapter = new UserAdapter(ImageLoader.requestManagerFor(this));
        recyclerView.setAdapter(adapter);
    }

    protected class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RequestManager requestManager;

        public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.person_view)
            PersonView personView;

            @BindView(R.id.radio_button)
            RadioButton radioButton;

            public UserViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }

            public void bind(int position, RequestManager requestManager) {
                User user = items.get(position).user;
                personView.loadUserAvatar(user, requestManager);
                personView.setName(user.name);
                personView.setInfo(user.instance);
                radioButton.setChecked(AccountDataManager.peekInstance().isSelected(user.id));
                // Without anonymous mode the radio is hidden and the rows act as a plain list.
                radioButton.setVisibility(showAnonymous ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // NO_POSITION comes back while the row has no adapter position, such as during
                    // a pending update; such taps are dropped.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        PrioritizedUser item = items.get(position);
                        // Passes the original list index, not the row position, so sorting and the
                        // anonymous entry do not shift it.
                        callback.onUserSelected(item.user, item.sortOrder);
                    }
                }
            }
        }

        public class AnonymousViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.person_view)
            PersonView personView;

            @BindView(R.id.radio_button)
            RadioButton radioButton;

            public AnonymousViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }

            public void bind(int position, RequestManager requestManager) {
                personView.setName(R.string.anonymous_its_me);
                personView.setInfo("");
                personView.setIcon(R.drawable.ic_anonymous_face_24dp);
                radioButton.setChecked(AccountDataManager.peekInstance().isAnonymous());
                radioButton.setVisibility(showAnonymous ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View view) {
                if (callback != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                    callback.onUserSelected(null, -1);
            }
        }

        public class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.person_view)
            PersonView personView;

            @BindView(R.id.radio_button)
            RadioButton radioButton;

            public AddAccountViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }

            public void bind(int position, RequestManager requestManager) {
                personView.setName(R.string.add_account);
                personView.setInfo("");
                personView.setIcon(R.drawable.ic_add_24dp);
                radioButton.setChecked(AccountDataManager.peekInstance().isAnonymous());
                radioButton.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Unlike the other rows, no adapter position check is made before calling
                    // back.
                    callback.onAddAccountSelected();
                }
            }
        }

        public UserAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        /**
         * The extra slot is the add-account row. Example: three users with anonymous shown gives
         * four items plus one, so five rows; with showAnonymous false there are just three.
         */
        @Override
        public int getItemCount() {
            if (isAnonymousShown(UserSelectorView.this))
                return items.size() + 1;
            else
                return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // items.size() is only a valid position when the count includes the extra row, so this
            // branch runs only when anonymous is shown.
            if (position == items.size()) {
                return 0;
            } else {
                // Anonymous
                if (items.get(position).user == null) return -1;
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Each type code maps to one holder class built in onCreateViewHolder, so these casts
            // hold only while both methods use the same codes.
            if (getItemViewType(position) == 1)
                ((UserViewHolder) viewHolder).bind(position, requestManager);
            if (getItemViewType(position) == -1)
                ((AnonymousViewHolder) viewHolder).bind(position, requestManager);
            if (getItemViewType(position) == 0)
                ((AddAccountViewHolder) viewHolder).bind(position, requestManager);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // All row kinds share the sidebar_item_person layout, which is why every holder binds
            // the same person_view and radio_button ids.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sidebar_item_person, viewGroup, false);

            if (viewType == 0) {
                return new AddAccountViewHolder(view);
            }

            if (viewType == -1) {
                return new AnonymousViewHolder(view);
            } else {
                return new UserViewHolder(view);
            }
        }

    }
    static boolean isAnonymousShown(UserSelectorView us) {
        return us.showAnonymous;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }


    public interface Callback2 {
        void onAddAccountSelected();
        /**
         * user is null and priority -1 for the anonymous row; otherwise priority is the user's
         * index in the manager's list.
         */
        void onUserSelected(User user, int priority);
    }

}
