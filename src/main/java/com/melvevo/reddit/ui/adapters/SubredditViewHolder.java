/*
 * Holds one subreddit row in a RecyclerView. The constructor binds the row's views with
 * ButterKnife and wires their click, long-click and status listeners, and bind or bindModel then
 * stores the current SubredditModel and refreshes the views. Every user action is forwarded to the
 * SubredditListener with that stored model, so an action before the first bind passes a null
 * model. Row clicks go to onClick and onLongClick, the tagged buttons go through
 * ActionClickListener, and the subscribe and casual buttons report through the SelectionListener
 * methods.
 */
package com.melvevo.reddit.ui.adapters;

import app.account.AccountDataManager;

import app.listeners.SubredditListener;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.customviews.CasualImageButton;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.SelectionListener;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;
import com.melvevo.reddit.ui.customviews.SubscribeImageButton;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;

public class SubredditViewHolder extends RecyclerView.ViewHolder
        implements
        View.OnClickListener,
        SelectionListener,
        View.OnLongClickListener {

    /**
     * May be null; every callback checks it before use.
     */
    private SubredditListener listener;
    private SubredditModel model;
    /**
     * Set only by bind. A call to bindModel alone keeps the value from the previous bind, which
     * matters when a recycled holder is rebound.
     */
    private SubscriptionViewModel subscription;

    @BindView(R.id.subredditView)
    SubredditCustomView subredditView;
    @BindView(R.id.descriptionTv)
    LinkTextView descriptionTv;
    @BindView(R.id.sidebarButton)
    ImageButton sidebarButton;
    @BindView(R.id.deleteButton)
    ImageButton deleteButton;
    @BindView(R.id.subscribeButton)
    SubscribeImageButton subscribeButton;
    @BindView(R.id.casualButton)
    CasualImageButton casualButton;
    @BindView(R.id.overflowButton)
    ImageButton overflowButton;

    public SubredditViewHolder(View itemView, SubredditListener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.listener = listener;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        // One shared listener serves the three action buttons; the tags set below (0 sidebar, 1
        // delete, 2 overflow) choose the branch in its switch.
        ActionClickListener actionClickListener = new ActionClickListener();


        if (sidebarButton != null ) {
            sidebarButton.setOnClickListener(actionClickListener);
            sidebarButton.setTag(0);
        }

        if (deleteButton != null ) {
            deleteButton.setOnClickListener(actionClickListener);
            deleteButton.setTag(1);
        }

        if (subscribeButton != null) {
            subscribeButton.setStatusListener(this);
        }

        if (casualButton != null ) {
            casualButton.setStatusListener(this);
            // The casual button reports its status through this holder without showing its own
            // dialog or toast.
            casualButton.setShowConfirmationDialog(false);
            casualButton.setShowToast(false);
        }

        if (overflowButton != null ) {
            overflowButton.setOnClickListener(actionClickListener);
            overflowButton.setTag(2);
        }

        if (descriptionTv != null) {

            // listeners
            descriptionTv.setLinkClickedListener(new UrlLinkHandler(itemView.getContext()));
            descriptionTv.setLinkHandler(new LinkHandler(itemView.getContext()), false);

            // long click
            descriptionTv.setParentClickListener(this);
            descriptionTv.setParentLongClickListener(this);
        }

    }

    @Override
    public void onSelected(boolean self) {
        // NO_POSITION means the holder is not currently tied to an adapter item, so the change is
        // dropped rather than reported with a stale position.
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && listener != null) {
            listener.onSubredditStateChanged(position, model, self);
        }
    }

    @Override
    public void onDeselected(boolean self) {
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && listener != null) {
            listener.onSubredditCheckedChanged(position, model, self);
        }
    }

    /**
     * Updates the views for this subreddit without touching subscription; the description and the
     * casual button are hidden for every model.
     */
    public void bindModel(SubredditModel subreddit) {

        model = subreddit;

        if (subredditView != null) {
            subredditView.setSubreddit(subreddit);
        }

        hideDescription(subreddit);

        bindSubscribeButton(subreddit);

        hideCasualButton(subreddit);

        updateDeleteButton();
    }

    public void bind(SubredditModel subreddit, SubscriptionViewModel subscription) {

        this.subscription = subscription;

        // Runs after subscription is assigned, because updateDeleteButton inside bindModel reads
        // it.
        bindModel(subreddit);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onSubredditClick(model);
        }
    }

    private class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            SubredditModel subreddit = model;

            // Unboxes the tag set in the constructor; a tag other than 0, 1 or 2 matches no case
            // and does nothing.
            switch ((Integer) v.getTag()) {
                case 0:
                    if (listener != null) {
                        listener.onSubredditMenu(subreddit);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onSubredditSubscribeClick(subreddit);
                    }
                    break;

                case 2:
                    // long press
                    if (listener != null) {
                        listener.onSubredditLongClick(subreddit);
                    }
                    break;
            }
        }
    }

    private void hideCasualButton(SubredditModel subreddit) {
        if (casualButton != null) {
            casualButton.setVisibility(View.GONE);
        }
    }

    private void updateDeleteButton() {
        if (deleteButton != null) {

            // With no subscription, the button keeps its previous visibility, which may come from
            // an earlier row on a recycled holder.
            if (subscription != null) {
                deleteButton.setVisibility(subscription.isOwnedByCurrentUser() ? View.VISIBLE : View.GONE);
            }

        }
    }

    private void hideDescription(SubredditModel subreddit) {
        if (descriptionTv != null) {
            descriptionTv.setVisibility(View.GONE);
        }
    }

    private void bindSubscribeButton(SubredditModel subreddit) {
        if (subscribeButton != null) {
            // Combines the model's subscription flag and name with the current login state from
            // AccountDataManager.
            subscribeButton.bind(subreddit.isUserSubscriber(), AccountDataManager.peekInstance().isLoggedIn(), subreddit.getName());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onSubredditLongClick(model);
            // Returns true only when a listener received the event, so without one the long press
            // is left unconsumed.
            return true;
        }
        return false;
    }
}
