/*
 * Renders one reddit submission into an image home-screen widget and reacts to the system's widget
 * lifecycle broadcasts. updateWidget builds a RemoteViews from the submission and the per-widget
 * WidgetPrefs, chooses an image source through a chain of fallbacks, sets the tap action, and
 * pushes the views to AppWidgetManager. Remote images load asynchronously through Glide into an
 * AppWidgetTarget, which updates the same widget a second time once the bitmap arrives. The
 * lifecycle callbacks and the custom refresh action all hand control to ImageWidgetUpdater.
 */
package com.melvevo.reddit.widget.image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.target.AppWidgetTarget;

import com.bumptech.glide.request.transition.Transition;

import app.util.AppUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.widget.WidgetPrefs;
import app.widget2.ImageWidgetUpdater;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.comments.CommentsActivity;

import timber.log.Timber;
import jp.wasabeef.glide.transformations.BlurTransformation;
public class ImageWidgetProvider extends AppWidgetProvider {

    /**
     * Fetches url as a bitmap scaled to at most 1080 pixels and hands it to an AppWidgetTarget,
     * which sets it on view id inside views and then updates appWidgetId. The call returns before
     * the image is loaded.
     */
    private static void loadImage(Context context, String url, int id, RemoteViews views, int appWidgetId, boolean blur) {
        AppWidgetTarget widgetTarget = new AppWidgetTarget(context, id, views, appWidgetId) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
            }
        };
        // The application context is used so the request isn't tied to the lifecycle of a
        // short-lived receiver or activity context.
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .override(1080);
        if (blur) {
            // BlurTransformation takes a blur radius of 15 and downsamples by 2 before blurring.
            bitmapRequest = bitmapRequest.transform(new BlurTransformation(15, 2));
        }
        bitmapRequest.into(widgetTarget);
    }

    /**
     * Does nothing for a null submission, so the widget keeps its previous content.
     */
    public static void updateWidget(Context context, int appWidgetId, SubmissionModel currentSubmission, String text) {
        if (currentSubmission == null) {
            return;
        }

        Timber.d("Widget updateWithSubmissions %d", appWidgetId);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_image);

        // Refresh broadcast for this widget
        Intent refreshIntent = new Intent(context, ImageWidgetProvider.class);
        refreshIntent.setAction("com.melvevo.lemmy.widget.REFRESH_IMAGE");
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, AppUtils.getPendingIntentImmutableFlags());

        // Tapping the image opens the submission's comments
        final Intent intent = new Intent(context, CommentsActivity.class);
        // The submission travels as a Parcelable extra, so CommentsActivity gets the whole object
        // rather than an id to look up.
        intent.putExtra("submission", (Parcelable) currentSubmission);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using appWidgetId as the request code keeps one PendingIntent per widget; with a shared
        // code, two widgets would share one PendingIntent and taps could open the wrong
        // submission.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, AppUtils.getPendingIntentImmutableFlags());
        views.setOnClickPendingIntent(R.id.widget_image, pendingIntent);

        String linkUrl;
        if (TextUtils.isEmpty(text)) {
            // With no explicit text, the submission's own display text is the first candidate
            // image URL.
            linkUrl = currentSubmission.getDisplayText(true);
        } else {
            linkUrl = text;
        }

        // Blur is decided here from the submission's own link, before the banner and icon
        // fallbacks, so fallback images are never blurred.
        boolean blur = !TextUtils.isEmpty(linkUrl) && currentSubmission.isCollapsed2();

        // With no link image the title may take 4 lines instead of 2; for example, empty text and
        // empty display text give 4 lines and no blur.
        int maxLines = TextUtils.isEmpty(linkUrl) ? 4 : 2;
        views.setInt(R.id.widget_title, "setMaxLines", maxLines);

        if (TextUtils.isEmpty(linkUrl)) {
            // First fallback is the community banner.
            linkUrl = currentSubmission.getCommunityBanner();
        }

        if (TextUtils.isEmpty(linkUrl)) {
            // Second fallback is the community icon, shown over a solid background: the community
            // header when it starts with '#', otherwise a palette color picked from the community
            // name.
            linkUrl = currentSubmission.getCommunityIcon();
            String communityHeader = currentSubmission.getCommunityHeader();

            int bgColor;
            if (TextUtils.isEmpty(communityHeader) || !communityHeader.startsWith("#")) {
                bgColor = Color.parseColor(AppUtils.pickPaletteColor(currentSubmission.getCommunityName()));
            } else {
                bgColor = Color.parseColor(communityHeader);
            }
            views.setInt(R.id.widget_image, "setBackgroundColor", bgColor);
        }

        if (TextUtils.isEmpty(linkUrl)) {
            // When no URL is left, a bundled default drawable is shown and no network load starts.
            views.setImageViewResource(R.id.widget_image, R.drawable.default_submission_icon_banner);
        } else {
            loadImage(context, linkUrl, R.id.widget_image, views, appWidgetId, blur);
        }

        boolean showTitle = WidgetPrefs.getShowTitle(context, appWidgetId);
        boolean showSubreddit = WidgetPrefs.getShowSubreddit(context, appWidgetId);

        views.setViewVisibility(R.id.widget_title, showTitle ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.widget_subreddit, showSubreddit ? View.VISIBLE : View.GONE);

        views.setTextViewText(R.id.widget_title, currentSubmission.getTitle2());
        // The secondary line reads as community name, '@', author.
        views.setTextViewText(R.id.widget_subreddit, currentSubmission.getCommunityName() + "@" + currentSubmission.getAuthor());

        // When the subreddit line is shown alone it gets its own horizontal and vertical padding.
        if (!showTitle && showSubreddit) {
            int hp = context.getResources().getDimensionPixelSize(R.dimen.post_card_margin_list_v2);
            int vp = context.getResources().getDimensionPixelSize(R.dimen.margin_vertical);

            views.setViewPadding(R.id.widget_subreddit, hp, vp, hp, vp);
        }

        // Instruct the widget manager to update the widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // This first update shows text, visibility and click handling right away; a remote image
        // appears later when the Glide target updates the widget again.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Timber.d("onDelete");
        for (int appWidgetId : appWidgetIds) {
            // Stored options are cleared for each removed widget before ImageWidgetUpdater is
            // called for that id.
            WidgetPrefs.clearAll(context, appWidgetId);
            ImageWidgetUpdater.updateWidget(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Timber.d("onDisabled");
        ImageWidgetUpdater.updateAllWidgets(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets the standard widget broadcasts reach onUpdate, onDeleted and
        // onDisabled.
        super.onReceive(context, intent);
        Timber.d("onReceive");
        String action = intent.getAction();
        if ("com.melvevo.lemmy.widget.REFRESH_IMAGE".equals(action)) {
            // A refresh broadcast without the widget id extra yields INVALID_APPWIDGET_ID, which
            // is still passed to refreshWidgetDefault.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Timber.d("Widget refresh received %d", appWidgetId);
            ImageWidgetUpdater.refreshWidgetDefault(context, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Timber.d("onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Invalid ids are skipped so no refresh is scheduled for a widget that doesn't exist.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                ImageWidgetUpdater.refreshWidgetDefault(context, appWidgetId);
            }
        }
    }



}
