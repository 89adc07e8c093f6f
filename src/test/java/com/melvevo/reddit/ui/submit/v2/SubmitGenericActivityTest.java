package com.melvevo.reddit.ui.submit.v2;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J44: text shared from another app reaches the submit screen, whose text-post form (type 0, the default) takes
 * EXTRA_TEXT and EXTRA_SUBJECT. Showing the form needs AppConstants (SubredditCustomView), so only the routing is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitGenericActivityTest {

    @Test
    public void sharedTextOpensTheSubmitScreen() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "P08 shared");
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
        boolean found = false;
        for (ResolveInfo target : targets) {
            found |= SubmitGenericActivity.class.getName().equals(target.activityInfo.name);
        }
        assertTrue(found);
    }
}
