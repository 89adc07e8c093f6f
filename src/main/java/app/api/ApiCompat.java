package app.api;

import api.LemmyApi;

/**
 * Tells which API the current instance speaks. PieFed's API (api/alpha) is the legacy one here: it
 * lacks the Lemmy moderation queue.
 */
public class ApiCompat {

    public static boolean isLegacy() {
        return LemmyApi.getInstance().isPiefed();
    }
}
