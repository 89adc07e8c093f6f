/*
 * Shows one moderation log entry in three parts. The top line holds time, moderator and action.
 * The bottom line holds a readable action label, the description and the target. The third part is
 * a link to the affected subreddit. Colors and a shared " · " separator span are resolved from the
 * theme once in the constructor and reused on every bind. bind fills each part in turn, and each
 * part clears, replaces or hides its old content, so a recycled holder keeps nothing from the
 * previous entry. Each part skips itself when its view is absent from the layout.
 */
package com.melvevo.reddit.ui.adapters;

import app.listeners.SubmissionListener;

import app.util.ThemeUtils;
import app.util.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ModActionModel;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import logging.Logger;

public class ModerationLogViewHolder extends RecyclerView.ViewHolder {

    private final int primaryColor;
    private final int accentColor;
    private final int moderatorColor;
    /**
     * This single span instance is added wherever a separator is needed in the top line.
     */
    private final BabushkaText.Span separator;

    @BindView(R.id.info_top)
    BabushkaText infoTop;

    @BindView(R.id.info_bottom)
    BabushkaText infoBottom;

    @BindView(R.id.submission_link_tv)
    LinkTextView link;

    private ModActionModel model;

    private final SubmissionListener listener;

    private final Context context;

    public ModerationLogViewHolder(View itemView, SubmissionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = itemView.getContext();

        this.listener = listener;

        // Resolved once per holder from the item's theme, so each bind only reuses these ints.
        this.primaryColor = ThemeUtils.resolveAttr(R.attr.secondary_text, context);
        this.accentColor = ThemeUtils.resolveAttr(R.attr.colorAccent, context);
        this.moderatorColor = ThemeUtils.getSecondaryColor(context);
        this.separator = new BabushkaText.Span.Builder(" · ")
                .setColor(primaryColor)
                .build();


        //noinspection ConstantConditions
        if (this.link != null) {
            this.link.setLinkClickedListener(new UrlLinkHandler(context));
        }
    }

    public void bind(ModActionModel model) {
        this.model = model;

        bindTopInfo(model);
        bindBottomInfo(model);
        bindLink(model);
    }

    public void bindBottomInfo(ModActionModel model) {
        //noinspection ConstantConditions
        if (infoBottom == null) return;

        // Starts from an empty span list, so each bind builds the line afresh rather than
        // appending to the last entry's text.
        infoBottom.clear();

        if (!TextUtils.isEmpty(model.getAction())) {
            // We have the string resources for some actions
            int id = context.getResources().getIdentifier("mod_action_" + model.getAction(), "string", context.getPackageName());
            String action = model.getAction();
            try {
                action = context.getString(id);
            } catch (Exception e) {
                Logger.log("String resource for mod action %s not found", model.getAction());
            }
            // Only the first character is upper-cased, so a label "approve link" becomes "Approve
            // link".
            String actionCapitalized = action.substring(0, 1).toUpperCase() + action.substring(1);

            infoBottom.addSpan(
                    new BabushkaText.Span.Builder(actionCapitalized)
                            .setColor(accentColor)
                            .build()
            );
        }


        if (!TextUtils.isEmpty(model.getDescription())) {
            infoBottom.addSpan(new BabushkaText.Span.Builder(" ").build());

            infoBottom.addSpan(
                    new BabushkaText.Span.Builder(model.getDescription())
                            .setColor(primaryColor)
                            .build()
            );
        }

        // The target part appears when either author or title is present. The colon separator is
        // added only when both are, so author a and title t render as (a: t).
        if (!TextUtils.isEmpty(model.getTargetAuthor()) || !TextUtils.isEmpty(model.getTargetTitle())) {
            infoBottom.addSpan(new BabushkaText.Span.Builder(" ").build());

            String separator = "";
            if (!TextUtils.isEmpty(model.getTargetAuthor()) && !TextUtils.isEmpty(model.getTargetTitle())) {
                separator = ": ";
            }

            infoBottom.addSpan(
                    new BabushkaText.Span.Builder("(" + model.getTargetAuthor() + separator + model.getTargetTitle() + ")")
                            .setStyle(2)
                            .setColor(primaryColor)
                            .build()
            );
        }

        infoBottom.render();
    }

    public void bindTopInfo(ModActionModel model) {
        //noinspection ConstantConditions
        if (infoTop == null) return;

        infoTop.clear();

        // Each top-line part is optional. The separator is added before the moderator and before
        // the action, never after the time.
        if (!TextUtils.isEmpty(model.getTimeAgo())) {
            String time = model.getTimeAgo();
            infoTop.addSpan(new BabushkaText.Span.Builder(time).setColor(primaryColor).build());
        }

        if (!TextUtils.isEmpty(model.getModerator())) {
            infoTop.addSpan(separator);

            infoTop.addSpan(
                    new BabushkaText.Span
                            .Builder(AppUtils.toPath(model.getModerator()))
                            .setColor(moderatorColor)
                            .build()
            );
        }

        if (!TextUtils.isEmpty(model.getAction())) {
            infoTop.addSpan(separator);
            infoTop.addSpan(new BabushkaText.Span.Builder(model.getAction()).setColor(primaryColor).build());
        }

        infoTop.render();
    }

    public void bindLink(ModActionModel model) {
        //noinspection ConstantConditions
        if (link == null) return;

        // Entries without a subreddit hide the link, so a recycled row does not keep showing an
        // old link.
        if (TextUtils.isEmpty(model.getSubreddit())) {
            link.setVisibility(View.GONE);
        } else {
            link.setVisibility(View.VISIBLE);

            // The subreddit value is appended directly to the site origin, so it must already be a
            // path starting with a slash.
            String url = "https://www.reddit.com" + model.getSubreddit();
            String text = model.getDetails();
            // The details become the link text, and the text falls back to Link when they are
            // empty.
            if (TextUtils.isEmpty(text)) {
                text = "Link";
            }
            String html = "<a href=\"" + url + "\">" + text + "</a>";
            link.setTextHtml(html + "&nbsp;&nbsp;");
        }
    }
}
