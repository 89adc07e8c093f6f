/*
 * Holds the views of one galnonia row, binds a GalnoniaModel to them and routes taps to a
 * Listener. The constructor binds the views and tags the two buttons 0 and 1 so that one
 * ButtonClickListener can tell them apart. It also hooks the description text so that taps on it
 * act like taps on the row. bind stores the model that every later click hands to the listener, so
 * it must run before any click is delivered.
 */
package com.melvevo.reddit.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.GalnoniaCustomView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.LinkHandler;

/**
 * A row for one galnonia. A tap opens it, and a long press or the overflow button requests its
 * menu.
 */
public class GalnoniaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.galnonia_view)
    GalnoniaCustomView galnoniaView;

    @BindView(R.id.description)
    LinkTextView descriptionTv;

    @BindView(R.id.btn_sidebar)
    ImageButton sidebarButton;

    @BindView(R.id.btn_overflow)
    ImageButton overflowButton;

    private GalnoniaModel model;

    private Listener listener;

    /**
     * Callbacks the row raises. Each receives the model from the most recent bind, which is null
     * if bind has not run yet.
     */
    public interface Listener {
        void onGalnoniaClick(GalnoniaModel galnoniaModel);

        void onMenuRequested(GalnoniaModel galnoniaModel);

        void onSidebarClick(GalnoniaModel galnoniaModel);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag set in the constructor picks the action: 0 is the sidebar button and 1 is
            // the overflow button. Any other tag is ignored.
            int pos = (int) view.getTag();
            switch (pos) {
                case 0:
                    if (listener != null) {
                        listener.onSidebarClick(model);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onMenuRequested(model);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public GalnoniaViewHolder(View itemView, Listener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.listener = listener;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        // One listener instance serves both buttons, and it tells them apart by the integer tag
        // each button carries.
        ButtonClickListener buttonClickListener = new ButtonClickListener();

        //noinspection ConstantConditions
        if (sidebarButton != null) {
            // The bound views are optional lookups, so a layout without a button leaves that field
            // null, and the button then gets no listener or tag.
            sidebarButton.setOnClickListener(buttonClickListener);
            sidebarButton.setTag(0);
        }

        //noinspection ConstantConditions
        if (overflowButton != null) {
            overflowButton.setOnClickListener(buttonClickListener);
            overflowButton.setTag(1);
        }

        //noinspection ConstantConditions
        if (descriptionTv != null) {
            // Links
            descriptionTv.setLinkClickedListener(new UrlLinkHandler(itemView.getContext()));
            descriptionTv.setLinkHandler(new LinkHandler(itemView.getContext()), false);

            // Parent click listener
            descriptionTv.setParentClickListener(this);
            // Forwarding the description's own click and long click to this holder makes taps on
            // the text outside its links open the row or request its menu, as the row itself does.
            descriptionTv.setParentLongClickListener(this);
        }
    }

    private void bindDescription(GalnoniaModel model) {
        //noinspection ConstantConditions
        if (descriptionTv == null) return;

        String html = model.getDescriptionHtml();
        // Visibility is set in both branches because a reused row could still show the previous
        // model's description.
        if (!TextUtils.isEmpty(html)) {
            descriptionTv.setTextHtml(html);
            descriptionTv.setVisibility(View.VISIBLE);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }
    }

    public void bind(GalnoniaModel model) {
        // Kept for the click handlers, which report whichever model was bound last.
        this.model = model;

        if (this.galnoniaView != null) {
            this.galnoniaView.setGalnonia(model);
        }

        bindDescription(model);
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            listener.onGalnoniaClick(model);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.listener != null) {
            listener.onMenuRequested(model);
            // The long press is consumed only when a listener took it. With no listener, false
            // lets the press go unhandled.
            return true;
        }

        return false;
    }
}
