package app.rate;

import android.app.Activity;

/**
 * Stand-in for the Play in-app review prompt. Google Play services are not available to this
 * build, so the review flow never starts and no prompt is shown.
 */
public class RateDialogHelper {

    public static void show(Activity activity) {
    }
}
