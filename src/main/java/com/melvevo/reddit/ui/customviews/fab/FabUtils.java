/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.melvevo.reddit.ui.customviews.fab;

public final class FabUtils {
}
