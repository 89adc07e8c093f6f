/*
 * Checks image prefetching under Robolectric with a faked network and battery. A validated Wi-Fi
 * connection and a full battery are set up first, then the home feed is opened. The test waits
 * until the prefetch worker has recorded an image size for a known seeded post. A second home
 * activity is then opened, and the test checks that this post's row lays out its preview with a
 * non-zero height.
 */
package com.melvevo.reddit.work.prefetch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A 3000dp screen height lets the feed lay out many rows at once, so the checked post's row can be
 * found without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class GlidePrefetchImageWorkerTest {

    /** On Wi-Fi the drawn feed prefetches its posts' images and keeps their sizes, which the rows of the next screen take. */
    @Test
    public void feedPrefetchesImagesAndRowsTakeTheirSize() throws Exception {
        AppHost.start();
        Context app = RuntimeEnvironment.getApplication();
        // A device on a validated Wi-Fi network, with the battery state Android always holds as a sticky broadcast.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Wi-Fi is set through both the legacy NetworkInfo and NetworkCapabilities, so a check
        // through either API sees an unmetered, validated connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // Level 100 of scale 100 reports a full battery to anything reading the sticky battery
        // broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Opening the feed is what starts the prefetch, so the network and battery state must be
        // in place before this line.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Prefetched sizes are keyed by the post id as a string.
        String sky = String.valueOf(TestAccounts.post(3).getPost().getId());
        // Prefetching runs asynchronously, so the test polls until the size appears.
        TestAccounts.await(() -> GlidePrefetchImageWorker.getImageSize(sky) != null);
        assertNotNull(GlidePrefetchImageWorker.getImageSize(sky));

        // The second activity stands for the next screen, which should reuse the stored size
        // instead of waiting for the image.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestAccounts.await(() -> Drawn.row(again, "A checkered sky") != null);
        // A positive height before any image has loaded shows the row sized itself from the
        // prefetched dimensions.
        assertTrue(Drawn.row(again, "A checkered sky").findViewById(R.id.previewImageview).getHeight() > 0);
    }
}
