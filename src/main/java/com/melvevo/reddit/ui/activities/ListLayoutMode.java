/*
 * Six fixed list layout choices, ordered as declared.
 */
package com.melvevo.reddit.ui.activities;

public enum ListLayoutMode {
    Compact,
    MiniCards,
    Cards,
    Dense,
    Grid,
    Previews
}
