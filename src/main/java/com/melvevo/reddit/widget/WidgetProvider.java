/*
 * Drives the feed widget from the app side. buildWidgetViews assembles the widget frame (header
 * labels, colors, config and refresh buttons) and binds the list to an adapter intent carrying the
 * submissions that WidgetListFactory renders; updateWidget pushes that frame to AppWidgetManager.
 * Taps return as broadcasts: ACTION_CLICK from a row becomes an activity launch, chosen by the
 * click type and post type the factory packed into the fill-in extras, and ACTION_REFRESH asks
 * WidgetUpdater to reschedule that widget. The lifecycle callbacks keep WidgetPrefs and
 * WidgetUpdater in step with the widget ids that still exist.
 */
package com.melvevo.reddit.widget;

import updater.WidgetUpdater;

import app.util.AppUtils;
import app.util.SortOption;
import app.widget.WidgetPrefs;

import logging.Logger;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;

import java.util.ArrayList;

/**
 * Receives the feed widget's updates, deletions and clicks.
 */
public class WidgetProvider extends AppWidgetProvider {
    // Actions for the broadcast
    public static final String ACTION_CLICK = "com.example.lemmy.widget.CLICK_ACTION";
    /**
     * Sent by the header's refresh button; onReceive answers it by rescheduling updates for the
     * widget id carried in the intent.
     */
    public static final String ACTION_REFRESH = "com.example.lemmy.widget.REFRESH";

    // Extras
    public static final String EXTRA_CLICK_TYPE = "com.example.lemmy.widget.CLICK_TYPE";
    /**
     * Key for the submission list in the adapter intent, used both for the Bundle extra and for
     * the list inside that bundle.
     */
    public static final String CONTENT_DATA_ID = "submission_list";

    /**
     * Each call builds a complete new RemoteViews, which updateWidget hands to updateAppWidget to
     * replace what the widget showed; a null list still binds the adapter but leaves the empty
     * message alone.
     */
    private static RemoteViews buildWidgetViews(Context context, int appWidgetId, ArrayList<SubmissionModel> submissions) {
        Logger.log("Update Feed Widget with id %d", appWidgetId);

        // Build view
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Data
        Intent dataIntent = new Intent(context, ListService.class);
        dataIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The putExtra under the same key a few lines down replaces this value, so the intent ends
        // up holding the Bundle, which is the form WidgetListFactory's constructor reads.
        dataIntent.putExtra(CONTENT_DATA_ID, submissions);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(CONTENT_DATA_ID, submissions); // pack the list in a bundle
        dataIntent.putExtra(CONTENT_DATA_ID, bundle);
        // Unique data URI for each update
        dataIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetId + System.currentTimeMillis()), null));
        rv.setRemoteAdapter(appWidgetId, R.id.list_view, dataIntent);

        // If there are no submissions, show a message
        if (submissions != null && submissions.isEmpty()) {
            rv.setViewVisibility(R.id.empty_textview, View.VISIBLE);
            if (WidgetPrefs.useCustomColors(context, appWidgetId)) {
                rv.setInt(R.id.empty_textview, "setTextColor", WidgetPrefs.getSecondaryTextColor(context, appWidgetId));
                rv.setInt(R.id.empty_layout, "setBackgroundColor", WidgetPrefs.getBackgroundOrDefault(context, appWidgetId));
            }
        }

        // ListView
        rv.setViewVisibility(R.id.progress_bar, View.GONE);
        // The list shows empty_layout whenever the adapter reports no items, e.g. when the
        // factory's list is null and getCount returns 0.
        rv.setEmptyView(R.id.list_view, R.id.empty_layout);

        // Header
        rv.setViewVisibility(R.id.header_layout, View.VISIBLE);
        rv.setViewVisibility(R.id.logo_imageview, View.GONE);
        // The config button is shown only below Android 11 (API 30) and hidden from that level on.
        rv.setViewVisibility(R.id.config_imageview, Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? View.VISIBLE : View.GONE);

        // Custom colors are applied only when the widget has opted in; otherwise the layout's own
        // colors remain.
        if (WidgetPrefs.useCustomColors(context, appWidgetId)) {
            rv.setInt(R.id.header_layout, "setBackgroundColor", WidgetPrefs.getPrimaryOrDefault(context, appWidgetId));
            rv.setInt(R.id.community_textview, "setTextColor", WidgetPrefs.getHeaderTextColor(context, appWidgetId));
            rv.setInt(R.id.sort_textview, "setTextColor", WidgetPrefs.getHeaderTextColor(context, appWidgetId));
            rv.setInt(R.id.refresh_imageview, "setColorFilter", WidgetPrefs.getHintColor(context, appWidgetId));
            rv.setInt(R.id.config_imageview, "setColorFilter", WidgetPrefs.getHintColor(context, appWidgetId));
            rv.setInt(R.id.container_layout, "setBackgroundColor", WidgetPrefs.getBackgroundOrDefault(context, appWidgetId));
        }

        SubscriptionViewModel subscriptionModel = WidgetPrefs.getSubscription(context, appWidgetId);
        String subscription = AppUtils.getDisplayName(context, subscriptionModel);
        // Without a display name, the community text keeps whatever the layout holds.
        if (!TextUtils.isEmpty(subscription)) {
            rv.setTextViewText(R.id.community_textview, subscription);
        }

        WidgetPrefs.getTimePeriod(context, appWidgetId);

        SortOption sortingMode = WidgetPrefs.getSortingMode(context, appWidgetId);
        final String sortHeader = AppUtils.getSortLabel(context, sortingMode);
        rv.setTextViewText(R.id.sort_textview, sortHeader);

        // Config
        Intent configIntent = new Intent(context, WidgetConfigure.class);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using appWidgetId as the request code keeps each widget's PendingIntent apart, because
        // PendingIntent matching ignores extras and two widgets could otherwise resolve to the
        // same intent.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, appWidgetId, configIntent, AppUtils.getPendingIntentImmutableFlags());
        rv.setOnClickPendingIntent(R.id.config_imageview, configPendingIntent);

        // Refresh
        Intent refreshIntent = new Intent(context, WidgetProvider.class);
        refreshIntent.setAction(ACTION_REFRESH);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // This uses the same per-widget request code as the config button; a broadcast
        // PendingIntent and an activity PendingIntent do not collide even when their codes are
        // equal.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, AppUtils.getPendingIntentImmutableFlags());
        rv.setOnClickPendingIntent(R.id.refresh_imageview, refreshPendingIntent);

        // Open subreddit
        Intent openSubredditIntent = new Intent(context, SubredditActivity.class);
        openSubredditIntent.putExtra("subreddit", subscriptionModel);
        openSubredditIntent.putExtra("widget", true);
        openSubredditIntent.putExtra("widget_id", appWidgetId);
        PendingIntent openSubredditPendingIntent = PendingIntent.getActivity(context, appWidgetId, openSubredditIntent, AppUtils.getPendingIntentImmutableFlags());
        // A tap on the header opens SubredditActivity with the widget's subscription and the
        // "widget" and "widget_id" extras.
        rv.setOnClickPendingIntent(R.id.header_layout, openSubredditPendingIntent);

        // Click intent for the rows
        final Intent openIntent = new Intent(context, WidgetProvider.class);
        openIntent.setAction(WidgetProvider.ACTION_CLICK);
        openIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        dataIntent.setData(Uri.parse(dataIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // This single template serves all rows; each row's fill-in intent from WidgetListFactory
        // adds its click type and submission extras, and the template uses the mutable flags so
        // those extras can be merged in.
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, 0, openIntent, AppUtils.getPendingIntentMutableFlags());
        rv.setPendingIntentTemplate(R.id.list_view, openPendingIntent);

        return rv;
    }

    /**
     * Public entry point for pushing a new submission list to one widget.
     */
    public static void updateWidget(Context context, int appWidgetId, ArrayList<SubmissionModel> submissions) {
        RemoteViews rv = buildWidgetViews(context, appWidgetId, submissions);

        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        Logger.log("onDelete");

        // Each removed id has its stored preferences cleared and is dropped from WidgetUpdater.
        int n = appWidgetIds.length;
        for (int i = 0; i < n; i++) {
            int appWidgetId = appWidgetIds[i];

            // Clear preferences
            WidgetPrefs.clearAll(context, appWidgetId);

            // And remove it from the updater
            WidgetUpdater.removeWidget(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Logger.log("onDisabled");

        // onDisabled runs when the last instance of this widget is removed, so all scheduled
        // updates are cancelled together.
        WidgetUpdater.cancelUpdates(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted and
        // onDisabled; the custom actions below are handled after it.
        super.onReceive(context, intent);

        Logger.log("onReceive");

        AppWidgetManager.getInstance(context);

        // Click listener
        if (intent.getAction().equals(ACTION_CLICK)) {

            Bundle extras = intent.getExtras();

            // The click type comes from the row's fill-in intent; the template itself carries only
            // the widget id.
            final String clickType = extras.getString(EXTRA_CLICK_TYPE);

            Logger.log("TYPE CLICKED " + clickType);

            if ("com.example.lemmy.widget.OPEN_CONTENT".equals(clickType)) {
                // Rebuilds a SubmissionModel from the extras written in
                // WidgetListFactory.getViewAt; fields that are not sent keep the model's defaults.
                SubmissionModel submission = new SubmissionModel();
                submission.setPermalink2(extras.getString("com.example.lemmy.widget.SUBMISSION_URL"));
                submission.setSubredditTitle(extras.getString("com.example.lemmy.widget.SUBMISSION_COMMUNITY_TITLE"));
                submission.setPostType(extras.getInt("com.example.lemmy.widget.SUBMISSION_TYPE"));
                submission.setMediaKey(extras.getString("com.example.lemmy.widget.SUBMISSION_EXTRA"));
                submission.setDomain(extras.getString("com.example.lemmy.widget.SUBMISSION_DOMAIN"));
                submission.setId(extras.getString("com.example.lemmy.widget.SUBMISSION_ID"));
                submission.setCommunityName(extras.getString("com.example.lemmy.widget.SUBMISSION_SUBREDDIT"));
                submission.setAuthorFlairText(extras.getString("com.example.lemmy.widget.SUBMISSION_DASH"));
                submission.setVideoUrl(extras.getString("com.example.lemmy.widget.SUBMISSION_MP4"));
                submission.setTagline(extras.getString("com.example.lemmy.widget.SUBMISSION_HLS"));
                submission.setThumbnailUrl(extras.getString("com.example.lemmy.widget.SUBMISSION_THUMBNAIL"));
                submission.setFallbackUrl(extras.getString("com.example.lemmy.widget.SUBMISSION_DATAFRIENDLYIMAGE"));
                submission.setLargeImageUrl(extras.getString("com.example.lemmy.widget.SUBMISSION_LARGESTPREVIEW"));
                submission.setName(extras.getString("com.example.lemmy.widget.SUBMISSION_NAME"));
                submission.setScore(extras.getLong("com.example.lemmy.widget.SUBMISSION_SCORE"));
                submission.setVote(extras.getInt("com.example.lemmy.widget.SUBMISSION_LIKES"));
                submission.setCommentCount(extras.getInt("com.example.lemmy.widget.SUBMISSION_COMMENTS"));
                submission.setSaved(extras.getBoolean("com.example.lemmy.widget.SUBMISSION_SAVED"));

                // The post type picks a viewer: 1, 3, 20, 14 and 15 each have their own
                // ActivityLauncher method, 4–8, 10 and 16–19 share the media viewer, and any other
                // type goes to the browser. Every launch adds FLAG_ACTIVITY_NEW_TASK because a
                // receiver's context has no task to start an activity into.
                switch (submission.getPostType()) {
                    case 1:
                        Intent activityIntent = ActivityLauncher.createImageIntent(context, submission, false);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Every viewer launch passes the same fixed accent color.
                        activityIntent.putExtra("accent_color", Color.parseColor("#ff5252"));
                        context.startActivity(activityIntent);
                        break;
                    case 3:
                        activityIntent = ActivityLauncher.createGalleryIntent(context, submission, false);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("accent_color", Color.parseColor("#ff5252"));
                        context.startActivity(activityIntent);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        activityIntent = ActivityLauncher.createMediaIntent(context, submission, false);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("accent_color", Color.parseColor("#ff5252"));
                        context.startActivity(activityIntent);
                        break;
                    case 20:
                        activityIntent = ActivityLauncher.createRedditGalleryIntent(context, submission, false, 0, false);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("accent_color", Color.parseColor("#ff5252"));
                        context.startActivity(activityIntent);
                        break;
                    case 14:
                        activityIntent = ActivityLauncher.createXkcdGalleryIntent(context, submission, false);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("accent_color", Color.parseColor("#ff5252"));
                        context.startActivity(activityIntent);
                        break;
                    case 15:
                        activityIntent = ActivityLauncher.createDeviantGalleryIntent(context, submission, false);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("accent_color", Color.parseColor("#ff5252"));
                        context.startActivity(activityIntent);
                        break;
                    default:
                        // Otherwise open the link in the browser
                        activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(submission.getPermalink2()));
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);
                }
            }

            if ("com.example.lemmy.widget.OPEN_SUBMISSION".equals(clickType)) {
                String submissionId = extras.getString("com.example.lemmy.widget.SUBMISSION_ID");
                // A null or empty id is ignored, so the tap opens nothing.
                if (!TextUtils.isEmpty(submissionId)) {
                    ActivityLauncher.openCommentsBySubmissionId(context, submissionId);
                }
            }
        }

        // Refresh the widget
        if (intent.getAction().equals(ACTION_REFRESH)) {
            Logger.log("REFRESH received");
            // A missing id falls back to 0, the same value onUpdate skips.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // A refresh reschedules updates with the widget's own refresh interval instead of
            // rebuilding the views here.
            WidgetUpdater.scheduleUpdates(context, appWidgetId, WidgetPrefs.getRefreshMinutes(context, appWidgetId));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Logger.log("onUpdate");

        int n = appWidgetIds.length;
        for (int i = 0; i < n; i++) {
            int appWidgetId = appWidgetIds[i];

            // 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so such ids are skipped.
            if (appWidgetId == 0) {
                continue;
            }

            // Each valid id is handed to WidgetUpdater.scheduleWidget; this callback builds no
            // views itself.
            WidgetUpdater.scheduleWidget(context, appWidgetId);
        }
    }
}
