/*
 * Sets up the cards video list without ads: it picks item and card layouts from the left-handed
 * and rounded-corner settings, shows thumbnails, hides subreddit and author, and refreshes links
 * when a read-sync event arrives.
 */
package com.melvevo.reddit.ui.fragments;

import app.util.ThemeUtils;
import app.settings.SettingsUtils;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import logging.Logger;
import events.SyncReadEvent;
import org.greenrobot.eventbus.Subscribe;

public class CardsNoAdsVideoFragment extends SubmissionRecyclerViewLinearCardsVideoFragment {

    /**
     * Left-handed layouts take priority over the row3 ones, and rounded corners select the rounded
     * variant in both cases.
     */
    @Override
    protected int getItemLayoutId() {
        boolean rounded = SettingsUtils.getInstance().isCardsRoundedCorners();

        if (SettingsUtils.getInstance().isLeftHanded()) {
            if (rounded) {
                return R.layout.item_video_card_left_rounded;
            } else {
                return R.layout.item_video_card_left;
            }
        } else {
            if (rounded) {
                return R.layout.item_video_card_row3_rounded;
            } else {
                return R.layout.item_video_card_row3;
            }
        }
    }

    @Override
    protected ListLayoutMode getActivityHost() {
        return ListLayoutMode.Cards;
    }

    /**
     * Reads the cached layout fields, which CardsAdsAltVideoFragment refreshes in its adapter
     * setup; only the rounded row3 item or the rounded image-top card add padding, and the
     * left-handed rounded item does not.
     */
    @Override
    protected boolean hasHorizontalPadding() {
        return this.layoutResId == R.layout.item_video_card_row3_rounded || this.layoutResId2 == R.layout.card_no_ad_rounded_image_top;
    }

    @Override
    protected boolean showThumbnail() {
        return true;
    }

    @Override
    protected boolean showSubreddit() {
        return false;
    }

    @Override
    protected boolean showAuthor() {
        return false;
    }

    @Override
    protected boolean hasItemDecoration() {
        return ThemeUtils.isAmoled();
    }

    @Override
    protected int getLayoutRes() {
        if (SettingsUtils.getInstance().isCardsRoundedCorners())
            return R.layout.card_no_ad_rounded_image_top;
        else
            return R.layout.card_no_ad_image_top;
    }

    /**
     * EventBus delivers read-sync events here, and the changed links are updated through
     * notifyChangedLinks.
     */
    @Subscribe
    public void onSynccitReadEvent(SyncReadEvent event) {
        Logger.debug("Event received");
        this.notifyChangedLinks(event);
    }
}
