package launcher;

/**
 * The launcher icon variants the user can choose from.
 */
public enum IconStyle {
    DEFAULT,
    GREY,
    VIVID,
    METAL,
    YELLOW
}
