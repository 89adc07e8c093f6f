/*
 * Shows a vertical list of menu options and lets the user drill into nested sub-options or pick
 * one. MenuView keeps the current options list, and its inner adapter reads that same field to
 * count, type and bind rows, so the screen changes by replacing the list and calling
 * notifyDataSetChanged. A tap on a row goes from its holder through the static onItemClick to
 * selectOption, which either swaps in the option's sub-options or reports the option to the
 * MenuCallback. Each row uses one of three layouts: a full option row, a text-only button row or a
 * plain row.
 */
package com.melvevo.reddit.ui.customviews.menu;

import graphics.DrawableTint;
import app.account.ImageLoader;
import app.util.AppUtils;
import app.util.ThemeUtils;
import com.bumptech.glide.RequestManager;
import compat.ResourceUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

import java.util.List;

public class MenuView extends LinearLayout {

    @BindView(R.id.bb_options)
    RecyclerView recyclerView;

    /**
     * Stays null until setCallback is called, and while it is null every row tap is ignored, even
     * one that would open sub-options, because both click handlers check it first.
     */
    MenuCallback callback;

    MenuAdapter adapter;

    /**
     * Shared with the adapter, which reads it on every count, type and bind call, so it must be
     * set through setMenuOptions before the list is laid out; getItemCount calls size() on it.
     */
    List<MenuOption> options;

    public MenuView(Context context) {
        super(context);

        initView();
    }

    /**
     * The order matters: the layout must be inflated into this view before ButterKnife can find
     * bb_options, and recyclerView must be bound before setupRecyclerView uses it.
     */
    private void initView() {
        inflate(getContext(), R.layout.menu_options, this);

        ButterKnife.bind(this);

        setupRecyclerView();
    }

    private void selectOption(int position) {
        MenuOption option = options.get(position);
        if (option != null) {
            // Drilling down replaces the whole list with the sub-options; the parent list is not
            // kept here.
            if (option.hasSubOptions()) {
                options = option.getSubOptions();
                adapter.notifyDataSetChanged();
            } else if (this.callback != null){
                // A leaf option is reported only when it is both clickable and close-on-select; a
                // tap on any other leaf does nothing.
                if (option.isClickable() && option.isCloseOnSelect())
                    this.callback.onOptionSelected(option);
            }
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // ImageLoader.with(this) supplies the Glide RequestManager that the adapter uses to load
        // and clear row icons.
        adapter = new MenuAdapter(ImageLoader.with(this));
        recyclerView.setAdapter(adapter);
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    public void setMenuOptions(List<MenuOption> options) {
        this.options = options;

        // The adapter is created in the constructor, so after construction this check passes and
        // the list refreshes in place.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RequestManager requestManager;

        public MenuAdapter(RequestManager requestManager) {
            super();

            this.requestManager = requestManager;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The type values come from getItemViewType: 2 gives a button row, 0 a full option
            // row, and anything else (1 for a checked option) a plain row.
            if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_option_button, parent, false);
                return new ButtonViewHolder(v);
            } else if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_option, parent, false);
                return new MenuOptionViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_option_plain, parent, false);
                return new PlainViewHolder(v);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // A PlainViewHolder matches neither branch below, so a plain row shows its layout
            // unchanged.
            final MenuOption o = options.get(position);
            if (holder instanceof MenuOptionViewHolder) {
                MenuOptionViewHolder viewHolder = (MenuOptionViewHolder) holder;

                // The visible title text comes from getSubtitle(), and falls back to getIconRes()
                // when that is empty.
                if (!TextUtils.isEmpty(o.getSubtitle())) {
                    viewHolder.title.setText(o.getSubtitle());
                } else  {
                    viewHolder.title.setText(o.getIconRes());
                }

                if (!TextUtils.isEmpty(o.getDescription())) {
                    viewHolder.subtitle.setText(o.getDescription());
                    viewHolder.subtitle.setVisibility(VISIBLE);
                } else {
                    viewHolder.subtitle.setVisibility(GONE);
                }

                // A non-zero value from getBadgeCount() is used directly as a color, both as the
                // accent for clickable titles and as the icon tint. Zero selects the theme's
                // colored accent and card background instead, and non-clickable options use the
                // plain font color.
                int badgeColor = o.getBadgeCount();
                int accentColor = badgeColor != 0 ? badgeColor : ThemeUtils.resolveAttr(R.attr.fontColoredAccent, getContext());
                int fontColor = ThemeUtils.resolveAttr(R.attr.fontColor, getContext());
                viewHolder.title.setTextColor(o.isClickable() ? accentColor : fontColor);

                viewHolder.indicator.setVisibility(o.isExpandable() ? VISIBLE : GONE);

                // Here getIndex() holds a drawable resource id, and -1 means the row has no icon.
                if (o.getIndex() != -1) {
                    Drawable d = ResourceUtils.getDrawable(getContext(), o.getIndex());
                    // Only enabled options get a tinted icon; a disabled option shows the drawable
                    // as loaded.
                    if (d != null && o.isEnabled()) {
                        Drawable wrapped = DrawableTint.wrap(d);
                        d.mutate();
                        int cardBack = badgeColor == 0 ? ThemeUtils.getCardBackground(getContext()) : badgeColor;
                        DrawableTint.setTint(wrapped, o.isClickable() ? cardBack : fontColor);
                    }

                    String title = o.getTitle();
                    // A title that starts with "http" is loaded with Glide as a circle-cropped
                    // image, and the resource drawable shows until it arrives.
                    if (!TextUtils.isEmpty(title) && title.startsWith("http")) {
                        this.requestManager.load(title).circleCrop().placeholder(d).into(viewHolder.icon);
                    } else {
                        // Clearing first cancels any Glide load still pending for this recycled
                        // view, so an earlier row's image cannot land on it later.
                        this.requestManager.clear(viewHolder.icon);
                        viewHolder.icon.setImageDrawable(d);
                    }

                    viewHolder.icon.setVisibility(VISIBLE);
                } else {
                    // The view is cleared here as well, so a recycled holder that had a remote
                    // icon does not get it back after being hidden.
                    this.requestManager.clear(viewHolder.icon);
                    viewHolder.icon.setVisibility(GONE);
                }
            } else if (holder instanceof ButtonViewHolder) {
                ButtonViewHolder viewHolder = (ButtonViewHolder) holder;

                if (!TextUtils.isEmpty(o.getSubtitle())) {
                    viewHolder.title.setText(o.getSubtitle());
                } else {
                    viewHolder.title.setText(o.getIconRes());
                }

                int badgeColor = o.getBadgeCount();
                // The same rule as the full row applies: a non-zero badge value is the accent
                // color, and zero falls back to the theme accent.
                int accentColor = badgeColor == 0 ? ThemeUtils.resolveAttr(R.attr.fontColoredAccent, getContext()) : badgeColor;
                int fontColor = ThemeUtils.resolveAttr(R.attr.fontColor, getContext());
                viewHolder.title.setTextColor(o.isClickable() ? accentColor : fontColor);

                // The ripple background is reapplied on every bind of a button row.
                AppUtils.setRippleBackground(getContext(), viewHolder.itemView, Color.parseColor("#33afafaf"));
            }
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Expanded wins over checked, so an option that is both gets the button type.
            MenuOption o = options.get(position);
            if (o.isExpanded()) {
                return 2;
            } else if (o.isChecked()) {
                return 1;
            } else {
                return 0;
            }
        }

        public class MenuOptionViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            @BindView(R.id.bb_option_title)
            TextView title;
            @BindView(R.id.bb_option_subtitle)
            TextView subtitle;
            @BindView(R.id.bb_option_icon)
            ImageView icon;
            @BindView(R.id.bb_option_indicator)
            ImageView indicator;

            public MenuOptionViewHolder(@NonNull View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // getBindingAdapterPosition returns NO_POSITION while the row is being removed
                    // or rebound, and such a tap is dropped instead of indexing the list.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(MenuView.this, position);
                    }
                }
            }
        }

        public class ButtonViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            @BindView(R.id.bb_option_title)
            TextView title;

            public ButtonViewHolder(@NonNull View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(MenuView.this, position);
                    }
                }
            }
        }

        /**
         * A plain row has no click listener, so a plain (checked) row cannot be selected.
         */
        public class PlainViewHolder extends RecyclerView.ViewHolder {

            public PlainViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * This static entry point lets the holders, which reach MenuView.this, call the private
     * selectOption.
     */
    static void onItemClick(MenuView menuView, int position) {
        menuView.selectOption(position);
    }

    /**
     * Receives only the leaf options the user picks; it is not told when the menu moves into
     * sub-options.
     */
    public interface MenuCallback {
        void onOptionSelected(MenuOption option);
    }
}
