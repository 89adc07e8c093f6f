/*
 * Sets up the cards video list layouts. With the AMOLED theme, its own item and card layouts are
 * chosen by preview position alone and rounded corners are ignored; other themes choose among four
 * variants by preview position and rounded corners. Thumbnails and subreddit are shown, author is
 * hidden, and read-sync events refresh links.
 */
package com.melvevo.reddit.ui.fragments;

import app.util.ThemeUtils;
import app.settings.SettingsUtils;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import logging.Logger;
import events.SyncReadEvent;
import org.greenrobot.eventbus.Subscribe;

public class CardsVideoFragment extends SubmissionRecyclerViewLinearCardsVideoFragment {
    /**
     * For example, a non-AMOLED theme with preview on top and rounded corners gives
     * item_video_card_top_rounded; under AMOLED the rounded setting is never read.
     */
    @Override
    protected int getItemLayoutId() {
        if (ThemeUtils.isAmoled()) {
            if (SettingsUtils.getInstance().isCardsPreviewTop())
                return R.layout.item_video_card_amoled_top;
            else
                return R.layout.item_video_card_amoled;
        } else {
            if (SettingsUtils.getInstance().isCardsPreviewTop()) {
                if (SettingsUtils.getInstance().isCardsRoundedCorners())
                    return R.layout.item_video_card_top_rounded;
                else
                    return R.layout.item_video_card_top;
            } else {
                if (SettingsUtils.getInstance().isCardsRoundedCorners())
                    return R.layout.item_video_card_rounded;
                else
                    return R.layout.item_video_card;
            }
        }
    }

    @Override
    protected ListLayoutMode getActivityHost() {
        return ListLayoutMode.Cards;
    }

    /**
     * Only the rounded non-AMOLED layouts add padding; the check reads the cached layoutResId and
     * layoutResId2, which CardsAdsVideoFragment refreshes in its setup methods, so a settings
     * change shows after the next caching.
     */
    @Override
    protected boolean hasHorizontalPadding() {
        return this.layoutResId == R.layout.item_video_card_top_rounded || this.layoutResId == R.layout.item_video_card_rounded || this.layoutResId2 == R.layout.card_on_card_image_top_rounded || this.layoutResId2 == R.layout.card_on_card_image_bottom_rounded;
    }

    @Override
    protected boolean showThumbnail() {
        return true;
    }

    @Override
    protected boolean showSubreddit() {
        return true;
    }

    @Override
    protected boolean showAuthor() {
        return false;
    }

    /**
     * The AMOLED theme gets both the dark background and the item decoration.
     */
    @Override
    protected boolean useDarkBackground() {
        return ThemeUtils.isAmoled();
    }

    @Override
    protected boolean hasItemDecoration() {
        return ThemeUtils.isAmoled();
    }

    /**
     * Mirrors getItemLayoutId: AMOLED chooses only by preview position, while other themes also
     * check rounded corners.
     */
    @Override
    protected int getLayoutRes() {
        if (ThemeUtils.isAmoled()) {
            if (SettingsUtils.getInstance().isCardsPreviewTop()) {
                return R.layout.card_on_card_amoled_image_top;
            } else {
                return R.layout.card_on_card_amoled_image_bottom;
            }
        } else {
            if (SettingsUtils.getInstance().isCardsPreviewTop()) {
                if (SettingsUtils.getInstance().isCardsRoundedCorners())
                    return R.layout.card_on_card_image_top_rounded;
                else
                    return R.layout.card_on_card_image_top;
            } else {
                if (SettingsUtils.getInstance().isCardsRoundedCorners())
                    return R.layout.card_on_card_image_bottom_rounded;
                else
                    return R.layout.card_on_card_image_bottom;
            }
        }
    }

    /**
     * EventBus delivers read-sync events here; the affected links are refreshed through
     * notifyChangedLinks.
     */
    @Subscribe
    public void onSynccitReadEvent(SyncReadEvent event) {
        Logger.debug("Event received");
        this.notifyChangedLinks(event);
    }
}
