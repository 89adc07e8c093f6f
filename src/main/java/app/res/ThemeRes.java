/*
 * Holds one compile-time integer constant, themeId, for use elsewhere.
 */
package app.res;

public final class ThemeRes {

    public static final int themeId = 2131886081;
}
