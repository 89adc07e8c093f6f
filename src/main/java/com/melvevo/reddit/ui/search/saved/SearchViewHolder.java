/*
 * Renders one saved search as a row and turns taps into edit, share or delete actions. bind stores
 * the search in a field that every click handler reads, so a holder's actions target the item it
 * last showed. Tapping the row or the edit button calls the listener's onEdit. The menu button
 * opens a dialog holding a MenuView, whose choice is routed through handleMenuOption, and delete
 * first asks for confirmation. Every bound view is optional, so each one is null-checked before
 * use.
 */
package com.melvevo.reddit.ui.search.saved;

import savedsearch.Multireddit2;
import search.SearchItem;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SortOption;
import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.PostActionMenu;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import java.util.ArrayList;
import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import androidx.core.content.ContextCompat;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.searchTextView)
    BabushkaText searchTextView;
    @BindView(R.id.infoTv)
    TextView infoTv;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.edit_btn)
    ImageView editBtn;
    @BindView(R.id.menu_btn)
    ImageView menuBtn;

    /**
     * Receives edit and delete. When it is null, those actions do nothing.
     */
    private SearchViewHolder.OnSearchActionListener listener;
    /**
     * Set by bind and read by every action handler.
     */
    private Multireddit2 search;
    /**
     * Kept so the menu callback can close the dialog, which is built with autoDismiss off.
     */
    private MaterialDialog menuDialog;

    public SearchViewHolder(View itemView, OnSearchActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        // Optional bindings are null when the row layout lacks the view, so listeners are attached
        // only to views that exist.
        if (menuBtn != null) {
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            });
        }

        if (editBtn != null) {
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit();
                }
            });
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
    }

    /**
     * Asks before deleting. Only the positive button reaches the listener's onDelete, with the
     * search bound at that moment.
     */
    private void confirmDelete() {
        new MaterialDialog.Builder(itemView.getContext())
            .title(R.string.delete)
            .content(R.string.confirm_message)
            .positiveColor(AppConstants.paletteColor13)
            .positiveText(R.string.delete)
            .negativeText(R.string.cancel)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (listener != null) {
                        listener.onDelete(search);
                    }
                }
            })
            .show();
    }

    /**
     * Builds the row menu in order: edit, share (followed by a divider), then delete. The type ids
     * are the values handleMenuOption switches on.
     */
    private List<MenuOption> buildMenuOptions() {
        List<MenuOption> menuOptions = new ArrayList<>();

        menuOptions.add(new MenuOption().withType(R.id.menu_edit).withIconRes(R.string.icon_edit).withIndex(R.drawable.ic_edit));

        menuOptions.add(new MenuOption().withType(R.id.menu_share).withIconRes(R.string.icon_share).withIndex(R.drawable.ic_share).withDivider(true));

        menuOptions.add(new MenuOption().withType(R.id.menu_delete).withIconRes(R.string.delete).withIndex(R.drawable.ic_delete).withBadgeCount(AppConstants.paletteColor13));

        return menuOptions;
    }

    private void edit() {
        if (listener != null) {
            listener.onEdit(search);
        }
    }

    /**
     * A type matching none of the cases does nothing. Share passes the search's share text to
     * PostActionMenu.
     */
    private void handleMenuOption(MenuOption menuOption) {
        final int type = menuOption.getType();

        switch (type) {
            case R.id.menu_edit:
                edit();
                break;
            case R.id.menu_delete:
                confirmDelete();
                break;
            case R.id.menu_share:
                PostActionMenu.showMenu(itemView.getContext(), search.getShareText());
                break;
        }
    }

    private void applyIconTint(ImageView imageView, int iconIndex, int color) {
        AppUtils.setIconWithTint(imageView, iconIndex, color);
    }

    private void tintIcon(ImageView i, int color) {
        applyIconTint(i, R.drawable.ic_galnonia, color);
    }

    /**
     * Shows the options in a MaterialDialog with autoDismiss off, so the dialog stays open until
     * the callback dismisses it after handling the choice. show() returns the dialog, so
     * menuDialog is set before any option can be tapped.
     */
    private void showMenuPopup(View v, List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(v.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                // Handle item click
                handleMenuOption(menuOption);

                // Dismiss the list
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        menuDialog = new MaterialDialog.Builder(v.getContext())
            .customView(menuView, false)
            .autoDismiss(false)
            .show();
    }
    private void showMenu(View v) {
        showMenuPopup(v, buildMenuOptions());
    }

    /**
     * Implemented by the screen that owns the list. Both methods receive the search bound to the
     * row.
     */
    public interface OnSearchActionListener {
        void onDelete(Multireddit2 search);
        void onEdit(Multireddit2 search);
    }

    /**
     * Sets the search icon, writes the name as a single span in the theme's list text color, and
     * builds the info line. For example, query "cats" with subscription "pics" gives "cats", the
     * me_on_home string and the display name for pics, then " · " and the sort-and-period label.
     * render() is called after all spans are added.
     */
    public void bind(Multireddit2 search) {
        Context context = itemView.getContext();
        this.search = search;

        String name = search.name;

        int textColor = ThemeUtils.resolveAttr(R.attr.listTextColor, itemView.getContext());

        if (icon != null) {
            icon.setImageDrawable(ContextCompat.getDrawable(icon.getContext(), R.drawable.ic_toolbar_search));
        }

        if (searchTextView != null) {
            // Holders are reused, so spans from an earlier bind are cleared before the new name is
            // added.
            searchTextView.clear();
            BabushkaText.Span titleSpan = new BabushkaText.Span.Builder(name)
                    .setColor(textColor)
                    .build();
            searchTextView.addSpan(titleSpan);

            if (icon != null) {
                tintIcon(icon, Color.parseColor("#afafaf"));
            }

            if (infoTv != null) {
                String text = search.query;

                if (!TextUtils.isEmpty(search.subscription)) {
                    SubscriptionViewModel subscriptionViewModel = new SubscriptionViewModel(search.subscription);
                    text = text + " " + context.getString(R.string.me_on_home) + " " + AppUtils.getDisplayName(context, subscriptionViewModel);
                }

                // Sort and period are stored as the search options name them ("top", "all").
                SortOption sortOption = new SortOption(SearchItem.toSortType(search.sort, search.period));

                // The middle dot separates the query and subscription part from the sort label.
                text += " \u00b7 " + AppUtils.getSortAndListingLabel(context, sortOption, null);

                infoTv.setText(text);

                infoTv.setVisibility(View.VISIBLE);
            }

            searchTextView.render();
        }

    }
}
