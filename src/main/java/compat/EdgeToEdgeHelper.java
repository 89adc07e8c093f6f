package compat;

import android.view.Window;

import androidx.core.view.WindowCompat;

public class EdgeToEdgeHelper {

    /**
     * With decorFitsSystemWindows false the content is laid out behind the system bars.
     */
    public static void setEdgeToEdge(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
