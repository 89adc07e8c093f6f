package app.ui.drawer;

/**
 * A divider drawer item.
 */
public class DividerDrawerItem extends AbstractDividerItem<DividerDrawerItem> {
}
