/*
 * Binds one draft row and routes the user's actions to a DraftActionListener. A tap on the row
 * asks the listener to edit the draft. The menu button opens a dialog of MenuOption entries, and
 * the delete entry raises a confirmation dialog whose positive button asks the listener to delete.
 * bindDraft must run before any click, because the click handlers read the draft stored by the
 * last bind. Any view field may be null, so each use is guarded.
 */
package com.melvevo.reddit.ui.drafts;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

import compat.ResourceUtils;
import app.util.AppConstants;
import app.util.AppUtils;

public class DraftViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.subreddit_custom_view)
    SubredditCustomView subredditCustomView;
    @BindView(R.id.menu_btn)
    ImageView menuBtn;

    private DraftActionListener listener;
    private DraftModel draft;
    /**
     * The open options dialog, kept so that choosing an option can dismiss it; autoDismiss is off,
     * so selecting an option does not close it by itself.
     */
    private MaterialDialog dialog;

    public interface DraftActionListener {
        void onEditDraft(DraftModel draft);
        void onDeleteDraft(DraftModel draft);
    }

    public DraftViewHolder(View itemView, DraftActionListener listener) {
        super(itemView);
        // Fills the @BindView fields through the generated binding; views absent from the layout
        // are left null.
        ButterKnife.bind(this, itemView);

        this.listener = listener;

        if (menuBtn != null) {
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsMenu(v);
                }
            });
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bind finds draft null and does nothing.
                if (draft != null && listener != null) {
                    listener.onEditDraft(draft);
                }
            }
        });
    }

    public void bindDraft(DraftModel draft) {
        this.draft = draft;

        if (titleTv != null) {
            if (!TextUtils.isEmpty(draft.getTitle())) {
                titleTv.setText(draft.getTitle());
            } else {
                titleTv.setText(R.string.empty_title);
            }
        }

        // The secondary line shows the body if present, else the url, else it is hidden; for
        // example a draft with an empty body and a non-empty url shows the url.
        if (infoTv != null) {
            if (!TextUtils.isEmpty(draft.getBody())) {
                infoTv.setText(draft.getBody());
                infoTv.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(draft.getUrl())) {
                infoTv.setText(draft.getUrl());
                infoTv.setVisibility(View.VISIBLE);
            } else {
                infoTv.setVisibility(View.GONE);
            }
        }

        if (icon != null) {
            // Only kind "link" gets the link icon; any other kind gets the text icon, including
            // null, since the constant sits on the left of equals.
            icon.setImageDrawable(ResourceUtils.getDrawable(icon.getContext(), "link".equals(draft.getKind()) ? R.drawable.ic_link_margin_24dp : R.drawable.ic_text_fields));
        }

        if (subredditCustomView != null) {
            if (draft.getSubreddit() != null) {
                subredditCustomView.setSubreddit(draft.getSubreddit());
                subredditCustomView.setVisibility(View.VISIBLE);
            } else {
                subredditCustomView.setVisibility(View.GONE);
            }
        }

        if (timeTv != null) {
            timeTv.setText(AppUtils.formatRelativeTime(draft.getTimestamp()));
        }
    }

    private void showDeleteDialog() {
        new MaterialDialog.Builder(itemView.getContext())
                .title(R.string.delete)
                .content(R.string.delete_post_content)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.delete)
                .negativeText(R.string.dialog_delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog mDialog, DialogAction which) {
                        // Deletion happens only through this positive button; the negative button
                        // has no callback and leaves the draft alone.
                        if (listener != null) {
                            listener.onDeleteDraft(draft);
                        }
                    }
                })
                .show();
    }

    private List<MenuOption> buildMenuOptions() {
        List<MenuOption> results = new ArrayList<>();

        // The nsfw entry is listed only for drafts flagged nsfw; the delete entry is always added,
        // and always last.
        if (draft.isNsfw()) {
            results.add(new MenuOption().withType(R.id.item_draft_nsfw).withIconRes(R.string.draft_nsfw).withIndex(R.drawable.ic_content_category_nsfw));
        }
        results.add(new MenuOption().withType(R.id.item_draft_delete).withIconRes(R.string.draft_delete).withIndex(R.drawable.ic_remove).withBadgeCount(AppConstants.paletteColor13));

        return results;
    }

    private void showOptionsMenu(View v) {
        List<MenuOption> options = buildMenuOptions();
        displayMenu(v, options);
    }

    private void displayMenu(final View v, List<MenuOption> options) {
        MenuView view = new MenuView(v.getContext());
        view.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                // The option runs before the menu dialog is dismissed, so for delete the
                // confirmation dialog is already shown when the menu closes.
                executeMenuOption(option);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        view.setMenuOptions(options);

        // Stored in the field so the callback above can dismiss it; the reference is replaced each
        // time the menu opens.
        dialog = new MaterialDialog.Builder(v.getContext())
                .customView(view, false)
                .autoDismiss(false)
                .show();
    }

    private void executeMenuOption(MenuOption option) {
        // Options are told apart by the view id given as their type; a type matching neither case
        // does nothing.
        switch (option.getType()) {
            case R.id.item_draft_nsfw:
                AppUtils.copyToClipboard(itemView.getContext(), draft.getDraftUrl());
                break;
            case R.id.item_draft_delete:
                showDeleteDialog();
                break;
        }
    }
}
