package app.util;

public class UiUtils {

    /**
     * Short count for labels, e.g. 1540 gives "1.5k".
     */
    public static String formatCount(int count) {
        return AppUtils.formatCount(count);
    }
}
