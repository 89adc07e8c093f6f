/*
 * Shows the account's subscriptions, loaded through SubscriptionPresenter, as two-line rows of
 * display name and state. Each user change is written straight to a Subscription with save,
 * followed by a subscriptions-changed broadcast. In normal mode rows can be dragged: the list is
 * reordered in memory during the drag, and every row's order is stored when the drag ends. In
 * target mode dragging is off, and a tap marks one row as home and closes the screen. After a hide
 * toggle or a presenter update the list is reloaded, and the presenter calls back into
 * showSubscriptions.
 */
package com.melvevo.reddit.ui.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.Subscription;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.net.request.SubscriptionPresenter;
import app.net.request.SubscriptionView;
import app.util.AppUtils;

/**
 * The subscription list of the account, in drawer order: drag a row to move it, tap it to hide or
 * show it. Opened with "target_subscription", a tap makes the row the default feed instead.
 */
public class SubscriptionsActivity extends ToolbarActivity implements SubscriptionView {

    private final SubscriptionPresenter presenter = new SubscriptionPresenter();
    private final ArrayList<Subscription> subscriptions = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * True when the screen is opened with the target_subscription extra; it decides both what a
     * tap does and whether dragging is attached.
     */
    private boolean target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidebar);
        ButterKnife.bind(this);
        setupToolbar(true, true, true);
        setTitle(R.string.subscriptions);

        target = getIntent().getBooleanExtra("target_subscription", false);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscriptionAdapter();
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.container)).addView(list);

        if (!target) {
            // Only up and down drags are allowed; the swipe directions are 0, so no swipe ever
            // starts.
            new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                    // Only the in-memory list and the adapter change here; storage is written once
                    // the drag ends.
                    Collections.swap(subscriptions, from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                    adapter.notifyItemMoved(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // clearView runs when the interaction with the row is over, so the order is
                    // saved once per gesture rather than once per swap.
                    saveOrder();
                }
            }).attachToRecyclerView(list);
        }

        presenter.attachView(this);
        presenter.loadSubscriptions();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView(false);
        super.onDestroy();
    }

    private void saveOrder() {
        // Each row's order becomes its list index. For example, after the third row is dragged to
        // the top it gets 0, and the old first and second rows get 1 and 2.
        for (int i = 0; i < subscriptions.size(); i++) {
            Subscription subscription = subscriptions.get(i);
            // Any Subscription that is not a Subreddit is cast to Galnonia, so the list must hold
            // only these two kinds.
            if (subscription instanceof Subreddit) {
                ((Subreddit) subscription).order = i;
            } else {
                ((Galnonia) subscription).order = i;
            }
            subscription.save();
        }
        AppUtils.broadcastSubscriptionsChanged(this);
    }

    private void onSubscriptionClicked(Subscription clicked) {
        // In target mode every row is saved, the clicked one with home true and all others with
        // false, before the screen closes.
        if (target) {
            // Only one subscription is the default feed.
            for (Subscription subscription : subscriptions) {
                setHome(subscription, subscription == clicked);
                subscription.save();
            }
            AppUtils.broadcastSubscriptionsChanged(this);
            finish();
            return;
        }
        // Otherwise the tap flips hidden on the clicked row only. For example, a visible row
        // becomes hidden and then shows the hidden label.
        if (clicked instanceof Subreddit) {
            ((Subreddit) clicked).hidden = !((Subreddit) clicked).hidden;
        } else {
            ((Galnonia) clicked).hidden = !((Galnonia) clicked).hidden;
        }
        clicked.save();
        AppUtils.broadcastSubscriptionsChanged(this);
        refreshView();
    }

    private static void setHome(Subscription subscription, boolean home) {
        if (subscription instanceof Subreddit) {
            ((Subreddit) subscription).home = home;
        } else {
            ((Galnonia) subscription).home = home;
        }
    }

    @Override
    public void showSubscriptions(ArrayList<Subscription> subscriptions) {
        this.subscriptions.clear();
        // The presenter's list is copied into this field, so the adapter and the drag swaps work
        // on the activity's own list.
        this.subscriptions.addAll(subscriptions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateSubscriptionState(String name, boolean subscribed) {
        refreshView();
    }

    @Override
    public void refreshView() {
        presenter.loadSubscriptions();
    }

    @Override
    public void showError(String message) {
        showToastMessage(message);
    }

    private class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Subscription subscription = subscriptions.get(position);
            boolean home;
            boolean hidden;
            String name;
            if (subscription instanceof Subreddit) {
                // Subreddit rows take their label from AppUtils.getDisplayName of a view model
                // built from the name; Galnonia rows supply their own display name.
                name = AppUtils.getDisplayName(SubscriptionsActivity.this, new SubscriptionViewModel(((Subreddit) subscription).name));
                home = ((Subreddit) subscription).home;
                hidden = ((Subreddit) subscription).hidden;
            } else {
                name = ((Galnonia) subscription).getDisplayName();
                home = ((Galnonia) subscription).home;
                hidden = ((Galnonia) subscription).hidden;
            }
            // The second line is empty, the default label, the hidden label, or both labels joined
            // by " · " when a row is both home and hidden.
            String state = home ? getString(R.string.subscription_default) : "";
            if (hidden) {
                state = state.isEmpty() ? getString(R.string.subscription_hidden) : state + " · " + getString(R.string.subscription_hidden);
            }
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(name);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(state);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onSubscriptionClicked(subscriptions.get(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return subscriptions.size();
        }
    }
}
