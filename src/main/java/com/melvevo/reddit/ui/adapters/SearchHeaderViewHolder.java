/*
 * Shows a header row in a list of search results. bind writes the item's title as a single
 * placeholder-colored span and shows a header button whose label depends on the item's type. A
 * click on the button passes the currently bound item to OnHeaderClickListener.
 */
package com.melvevo.reddit.ui.adapters;

import app.util.ThemeUtils;

import search.SearchItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class SearchHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.row_search_text)
    BabushkaText searchTextView;

    @BindView(R.id.row_search_header_button)
    TextView headerButton;

    @BindView(R.id.row_icon)
    ImageView icon;

    /**
     * May be null, and the click handler then ignores clicks.
     */
    private OnHeaderClickListener listener;

    // Model
    private SearchItem item;

    public SearchHeaderViewHolder(View itemView, OnHeaderClickListener listener) {
        super(itemView);

        // ButterKnife
        ButterKnife.bind(this, itemView);

        this.listener = listener;

        final HeaderClickHandler headerClickHandler = new HeaderClickHandler();

        if (headerButton != null) {
            headerButton.setOnClickListener(headerClickHandler);
        }
    }

    /**
     * Needs bind to have set item first. Types 7, 12, 17, 21 and 22 show the button with a
     * type-specific label; for example, 21 shares the label of 12. Any other type hides it.
     */
    private void updateHeaderButton() {
        if (headerButton == null) return;

        // The button text depends on the item type
        switch (item.getType()) {
            case 7:
                headerButton.setVisibility(View.VISIBLE);
                headerButton.setText(itemView.getContext().getString(R.string.action_new));
                break;

            case 12:
            case 21:
                headerButton.setVisibility(View.VISIBLE);
                headerButton.setText(itemView.getContext().getString(R.string.menu_all));
                break;

            case 17:
                headerButton.setVisibility(View.VISIBLE);
                headerButton.setText(itemView.getContext().getString(R.string.main_reddit_title));
                break;

            case 22:
                headerButton.setVisibility(View.VISIBLE);
                headerButton.setText(itemView.getContext().getString(R.string.global_search));
                break;

            default:
                headerButton.setVisibility(View.GONE);
                break;
        }
    }

    public void bind(SearchItem item) {
        this.item = item;

        String dateRange = item.getTitle();

        if (searchTextView != null) {
            searchTextView.clear();
            // Resolved again on every bind, not cached as the notification holder does.
            final int textColor = ThemeUtils.resolveAttr(R.attr.text_color_placeholder, itemView.getContext());

            BabushkaText.Span icon = new BabushkaText.Span.Builder(dateRange).setColor(textColor).build();
            searchTextView.addSpan(icon);
            searchTextView.render();
        }

        // Runs after item is assigned, because the switch reads it.
        updateHeaderButton();
    }

    /**
     * Reads item at click time, so a recycled row reports whichever item was bound most recently.
     */
    private class HeaderClickHandler implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            if (listener != null) {
                listener.onHeaderClick(item);
            }
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(SearchItem s);
    }
}
