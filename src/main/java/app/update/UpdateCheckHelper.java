package app.update;

import android.app.Activity;

/**
 * Stand-in for the Play in-app update check. Google Play services are not available to this build,
 * so no update is ever reported and nothing is shown.
 */
public class UpdateCheckHelper {

    public static void check(Activity activity) {
    }
}
