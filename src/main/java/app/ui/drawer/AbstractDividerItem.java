package app.ui.drawer;

/**
 * Base of the divider drawer items: the drawer library's divider.
 */
public abstract class AbstractDividerItem<T> extends com.mikepenz.materialdrawer.model.DividerDrawerItem {
}
