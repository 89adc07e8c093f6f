package app.drawer;

import android.app.Activity;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

/**
 * Builds the sidebar drawer: a custom container view on the given side, appended to an existing
 * Drawer so both share its DrawerLayout.
 */
public class DrawerHelperBuilder extends DrawerBuilder {

    @Override
    public DrawerHelperBuilder withActivity(Activity activity) {
        super.withActivity(activity);
        return this;
    }

    public DrawerHelperBuilder withContainer(View container) {
        withCustomView(container);
        return this;
    }

    public DrawerHelperBuilder withGravity(int gravity) {
        withDrawerGravity(gravity);
        return this;
    }

    public DrawerHelper build(Drawer drawer) {
        append(drawer);
        return new DrawerHelper(this);
    }
}
