package app.drawer;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

/**
 * The second (sidebar) drawer that DrawerHelperBuilder appends to the activity's main drawer.
 * It is a MaterialDrawer Drawer over that builder, so openDrawer, getDrawerLayout and the rest act
 * on it.
 */
public class DrawerHelper extends Drawer {

    DrawerHelper(DrawerBuilder builder) {
        super(builder);
    }
}
