package app.sliderapi;

/**
 * Handle on an attached sliding panel, returned by PanelAttacher.attachPanel.
 */
public interface PanelInterface {
}
