package com.melvevo.reddit.ui.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.config.RemoteConfig;

/**
 * The five icon styles show together on one screen, each icon at a launcher icon's 48dp; tapping a style
 * enables its launcher alias and disables the others; the default disables them all.
 */
@RunWith(RobolectricTestRunner.class)
public class AppIconActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void tappedStyleSwitchesTheLauncherAliases() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openAppIcon(caller);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        AppIconActivity activity = Robolectric.buildActivity(AppIconActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppHost.settle(1000); // the icons load off the main thread

        int iconSize = Math.round(48 * activity.getResources().getDisplayMetrics().density);
        for (String style : new String[] {"Default", "Grey", "Vivid", "Metal", "Yellow"}) {
            View row = Drawn.row(list, style);
            assertNotNull(style + " is not on the screen with the others", row);
            assertTrue(style + " runs past the screen", row.getBottom() <= list.getHeight());
            View icon = row.findViewById(R.id.plugin_icon);
            assertEquals(style + " icon width", iconSize, icon.getWidth());
            assertEquals(style + " icon height", iconSize, icon.getHeight());
        }

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(activity, "vivid"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(activity, "grey"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(activity, "vivid"));
    }

    /**
     * With the remote-config defaults loaded as at the app's start (subscriptions on), the screen is titled "App icon"
     * and the Vivid, Metal and Yellow rows carry a drawn "Pro" badge, while Default and Grey carry none.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void titleAndProBadgesAreDrawn() throws Exception {
        AppHost.start();
        new RemoteConfig().init(); // as MainActivity does at the start
        TestAccounts.await(RemoteConfig::isSubscriptionsEnabled);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openAppIcon(caller);
        AppIconActivity activity = Drawn.next(caller, AppIconActivity.class);
        assertNotNull("title App icon not drawn", Drawn.text(activity.findViewById(R.id.toolbar), "App icon"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (String style : new String[] {"Vivid", "Metal", "Yellow"}) {
            TextView pro = Drawn.row(list, style).findViewById(R.id.plugin_pro);
            assertTrue(style + " Pro badge not drawn", pro.isShown() && pro.getHeight() > 0);
            assertEquals(style + " badge", "Pro", pro.getText().toString());
        }
        for (String style : new String[] {"Default", "Grey"}) {
            assertEquals(style + " shows a Pro badge", 0, Drawn.count(Drawn.row(list, style), "Pro"));
        }
    }

    private static int state(AppIconActivity activity, String style) {
        return activity.getPackageManager().getComponentEnabledSetting(new ComponentName("com.example.lemmy", "com.example.lemmy." + style));
    }
}
