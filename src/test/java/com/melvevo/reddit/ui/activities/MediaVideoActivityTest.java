package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A CalbeVex video link opens the video player, which resolves it through the server and plays the mp4 the server serves. */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoActivityTest {

    @Test
    public void videoLinkPlaysResolvedMp4() throws Exception {
        AppHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.handleUrl(host, "https://www.calbevex.com/watch/slowbluefish");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaVideoActivity.class.getName(), intent.getComponent().getClassName());

        MediaVideoActivity activity = Robolectric.buildActivity(MediaVideoActivity.class, intent).setup().get();
        AppHost.settle(3000);

        PlayerView view = activity.findViewById(R.id.exo_player_view);
        String played = view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(played, played.matches("https://media\\.calbevex\\.com/SlowBlueFish(-mobile)?\\.mp4"));
        // ExoPlayer read the file: its length is known (Robolectric has no video decoder, so no frame is drawn).
        TestAccounts.await(() -> view.getPlayer().getDuration() > 0);
        assertNull(view.getPlayer().getPlayerError());
        assertTrue(view.getPlayer().getDuration() > 0);
    }
}
