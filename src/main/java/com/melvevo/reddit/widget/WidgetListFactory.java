/*
 * Supplies the rows of the feed widget's list. The constructor takes the widget id and a list of
 * submissions out of the adapter intent, and the host then calls getCount and getViewAt for each
 * position. Each row shows a title, a community/score/comments line, optional custom colors and a
 * thumbnail that Glide loads synchronously. Each row also gets two fill-in intents, whose extras
 * WidgetProvider.onReceive reads back when the row or its image is tapped. Per-widget settings are
 * read from WidgetPrefs on every getViewAt call, so a row reflects the preferences in force when
 * it is drawn.
 */
package com.melvevo.reddit.widget;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.account.ImageLoader;
import app.util.AppUtils;
import app.widget.WidgetPrefs;

import com.bumptech.glide.load.MultiTransformation;

import app.settings.SettingsUtils;

import logging.Logger;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    /**
     * Null when the intent's bundle holds no list under CONTENT_DATA_ID; getCount reports 0 and
     * getViewAt returns a blank row in that case.
     */
    private List<SubmissionModel> submissions;
    private int appWidgetId;

    public WidgetListFactory(Context context, Intent intent) {
        this.context = context;
        // A missing id defaults to 0, and every WidgetPrefs lookup below then uses that id.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // The list is read from a Bundle nested under CONTENT_DATA_ID, the same key
        // buildWidgetViews uses for both the bundle and the list inside it.
        Bundle extras = intent.getBundleExtra(WidgetProvider.CONTENT_DATA_ID);
        submissions = extras.getParcelableArrayList(WidgetProvider.CONTENT_DATA_ID);
    }

    @Override
    public int getCount() {
        return submissions != null ? submissions.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so with hasStableIds returning true a row's id is tied to its
        // position rather than to the submission shown there.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view while getViewAt runs.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // The layout is chosen per widget, so every layout WidgetPrefs can return needs the
        // story_title, story_info, image_view and story_layout ids set below.
        int layoutId = WidgetPrefs.getLayoutRes(context, appWidgetId);
        String packageName = context.getPackageName();
        RemoteViews row = new RemoteViews(packageName, layoutId);

        if (submissions == null) {
            return row;
        }

        SubmissionModel submission = submissions.get(position);

        // Title
        row.setTextViewText(R.id.story_title, submission.getTitle2());

        // Info
        String score = AppUtils.formatCount(submission.getScore2());
        int commentCount = submission.getCommentCount2();
        String comments = context.getResources().getQuantityString(R.plurals.feed_widget_subtitle, commentCount, AppUtils.formatCount(commentCount));
        // The line reads "<path> · <score> · <comments>"; the comment text comes from the
        // feed_widget_subtitle plural resource, with commentCount choosing the plural form and
        // formatCount giving the number shown.
        row.setTextViewText(R.id.story_info, AppUtils.toPath(submission.getCommunityName()) + " · " + score + " · " + comments);

        // Colors
        if (WidgetPrefs.useCustomColors(context, appWidgetId)) {
            row.setInt(R.id.story_title, "setTextColor", WidgetPrefs.getPrimaryTextColor(context, appWidgetId));
            row.setInt(R.id.story_info, "setTextColor", WidgetPrefs.getSecondaryTextColor(context, appWidgetId));
        }

        // Thumbnail
        String thumbUrl = submission.getPreviewUrl();
        // A thumbnail is shown only when there is a non-empty preview URL and the widget does not
        // hide thumbnails; otherwise the image view is hidden.
        final boolean thumbnailAvailable = !TextUtils.isEmpty(thumbUrl) && !WidgetPrefs.getHideThumbnails(context, appWidgetId);

        Bitmap thumbBitmap;
        if (thumbnailAvailable) {
            row.setViewVisibility(R.id.image_view, View.VISIBLE);
            try {
                // For NSFW posts a fixed placeholder drawable is loaded instead of the preview,
                // unless the app setting allows NSFW images.
                boolean nsfwHidden = submission.isNsfw3() && !SettingsUtils.getInstance().isLoadNsfwImages();
                if (nsfwHidden) {
                    // submit().get() blocks this call until Glide delivers the 100x100 bitmap or
                    // fails.
                    thumbBitmap = ImageLoader.with(context.getApplicationContext()).asBitmap().load(R.drawable.ic_thumbnail_nsfw).override(100, 100).submit().get();
                } else {
                    int borderRadius = 10;
                    // Center-crop comes first, then all four corners are rounded with radius 10
                    // and margin 0, so the corners are cut from the already-cropped image.
                    MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(borderRadius, 0, RoundedCornersTransformation.CornerType.ALL));
                    thumbBitmap = ImageLoader.with(context.getApplicationContext()).asBitmap().load(thumbUrl).transform(transformation).override(100, 100).submit().get();
                }
                row.setImageViewBitmap(R.id.image_view, thumbBitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                row.setViewVisibility(R.id.image_view, View.GONE);
            } catch (ExecutionException e) {
                e.printStackTrace();
                row.setViewVisibility(R.id.image_view, View.GONE);
            }
        } else {
            row.setViewVisibility(R.id.image_view, View.GONE);
        }

        // Click
        Bundle extras = new Bundle();
        // A tap on the row sends OPEN_SUBMISSION with only the id, which onReceive uses to open
        // the comments.
        extras.putString(WidgetProvider.EXTRA_CLICK_TYPE, "com.example.lemmy.widget.OPEN_SUBMISSION");
        extras.putString("com.example.lemmy.widget.SUBMISSION_ID", submission.getId());
        Intent fillInIntent = new Intent();
        fillInIntent.setAction(WidgetProvider.ACTION_CLICK);
        fillInIntent.putExtras(extras);
        // This fill-in intent is merged into the template set with setPendingIntentTemplate in
        // buildWidgetViews, so it reaches WidgetProvider as an ACTION_CLICK broadcast.
        row.setOnClickFillInIntent(R.id.story_layout, fillInIntent);

        Bundle contentExtras = new Bundle();
        // A tap on the image sends OPEN_CONTENT with enough fields for onReceive to rebuild a
        // SubmissionModel; each key is read back there under the same string, so renaming it on
        // one side alone drops that field.
        contentExtras.putString(WidgetProvider.EXTRA_CLICK_TYPE, "com.example.lemmy.widget.OPEN_CONTENT");
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_ID", submission.getId());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_URL", submission.getPermalink2());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_COMMUNITY_TITLE", submission.getSubredditTitle());
        contentExtras.putInt("com.example.lemmy.widget.SUBMISSION_TYPE", submission.getPostType());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_DOMAIN", submission.getDomain());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_EXTRA", submission.getMediaKey());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_SUBREDDIT", submission.getCommunityName());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_DASH", submission.getAuthorFlairText());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_MP4", submission.getVideoUrl());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_HLS", submission.getTagline());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_THUMBNAIL", submission.getThumbnailUrl());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_DATAFRIENDLYIMAGE", submission.getFallbackUrl());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_LARGESTPREVIEW", submission.getLargeImageUrl());
        contentExtras.putString("com.example.lemmy.widget.SUBMISSION_NAME", submission.getName());
        contentExtras.putLong("com.example.lemmy.widget.SUBMISSION_SCORE", submission.getScore2());
        contentExtras.putInt("com.example.lemmy.widget.SUBMISSION_LIKES", submission.getVote());
        contentExtras.putInt("com.example.lemmy.widget.SUBMISSION_COMMENTS", submission.getCommentCount2());
        contentExtras.putBoolean("com.example.lemmy.widget.SUBMISSION_SAVED", submission.isSaved3());
        Intent contentIntent = new Intent();
        contentIntent.setAction(WidgetProvider.ACTION_CLICK);
        contentIntent.putExtras(contentExtras);
        // Because image_view has its own fill-in intent, a tap on the image carries the content
        // extras, while the rest of the row carries the submission ones.
        row.setOnClickFillInIntent(R.id.image_view, contentIntent);

        return row;
    }

    @Override
    public int getViewTypeCount() {
        // All rows use the single layout chosen for the widget, so one view type is enough.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // Only logs; the list is not reloaded here, and new data comes in through a new adapter
        // intent built by WidgetProvider.buildWidgetViews.
        Logger.log("onDataSetChanged");
    }

    @Override
    public void onDestroy() {
        if (submissions != null) {
            // Empties the list held by this factory when the host destroys it.
            submissions.clear();
        }
    }
}
