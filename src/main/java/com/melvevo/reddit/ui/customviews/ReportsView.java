/*
 * Shows one report: who filed it, the reason rendered as markdown, and whether and by whom it was
 * resolved. The constructor inflates and binds the layout, then wires the resolved text and the
 * resolve button to one ResolveListener callback. bind fills the views from a ReportModel, using
 * the given Glide request manager for images. The listener can be set before or after bind, since
 * both click handlers read it at click time.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ReportModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import markwon.MarkdownRenderer;

import compat.ResourceUtils;

/**
 * A view showing a reported post/comment/message
 */
public class ReportsView extends LinearLayout {

    @BindView(R.id.reported)
    TextView reported;

    @BindView(R.id.reporter)
    PersonView reporter;

    @BindView(R.id.reason)
    TextView reason;

    @BindView(R.id.resolver)
    PersonView resolver;

    @BindView(R.id.resolved)
    TextView resolved;

    @BindView(R.id.resolve_button)
    ImageButton resolveButton;

    /**
     * This is read on each click, so both resolve controls do nothing while it is null.
     */
    ResolveListener listener;

    public interface ResolveListener {
        void onResolve();
    }

    public ReportsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_reports, this);
        ButterKnife.bind(this);

        // The status text and the button call the same callback, so tapping either one requests a
        // resolve.
        resolved.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResolve();
                }
            }
        });

        resolveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResolve();
                }
            }
        });
    }

    /**
     * Both branches below set the text and visibility of the resolved and resolver views, so
     * binding a new report replaces the previous report's state.
     */
    public void bind(final ReportModel report, com.bumptech.glide.RequestManager glide) {
        reporter.setPerson(report.getCreator(), glide);
        reporter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The creator's profile is opened from the clicked view's own context.
                ActivityLauncher.openUserProfile(v.getContext(), report.getCreator());
            }
        });

        // A new renderer is built on each bind, and it writes the reason markdown into the reason
        // text view.
        new MarkdownRenderer(getContext(), glide).setMarkdown(reason, report.getReason2());

        // With a resolver, the text says resolved or not resolved and the resolver's person is
        // shown. Without one, the text prompts to resolve and the resolver view is hidden.
        if (report.getResolver() != null) {
            resolved.setText(report.isResolved2() ? R.string.reports_resolved : R.string.reports_not_resolved);
            resolved.setVisibility(View.VISIBLE);
            resolver.setPerson(report.getResolver(), glide);
            resolver.setVisibility(View.VISIBLE);
        } else {
            resolved.setText(R.string.report_resolve);
            resolved.setVisibility(View.VISIBLE);
            resolver.setVisibility(View.GONE);
        }

        resolver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resolver is checked at click time, so a report without one opens no profile.
                if (report.getResolver() != null) {
                    ActivityLauncher.openUserProfile(v.getContext(), report.getResolver());
                }
            }
        });

        // The icon follows only the resolved flag and does not depend on whether a resolver is
        // present.
        Drawable drawable = ResourceUtils.getDrawable(getContext(), report.isResolved2() ? R.drawable.visto : R.drawable.x_en_caja);
        resolveButton.setImageDrawable(drawable);
    }

    public void setReportViewListener(ResolveListener resolveListener) {
        this.listener = resolveListener;
    }
}
