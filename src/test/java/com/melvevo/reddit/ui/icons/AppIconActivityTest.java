package com.melvevo.reddit.ui.icons;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J80: tapping an icon style enables its launcher alias and disables the others; the default disables them all. */
@RunWith(RobolectricTestRunner.class)
public class AppIconActivityTest {

    @Test
    public void tappedStyleSwitchesTheLauncherAliases() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openAppIcon(caller);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        AppIconActivity activity = Robolectric.buildActivity(AppIconActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(activity, "vivid"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(activity, "grey"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(activity, "vivid"));
    }

    private static int state(AppIconActivity activity, String style) {
        return activity.getPackageManager().getComponentEnabledSetting(new ComponentName("com.example.lemmy", "com.example.lemmy." + style));
    }
}
