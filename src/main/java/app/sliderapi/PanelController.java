package app.sliderapi;

/**
 * Told about every event of a sliding panel; gives the status bar colours blended while it slides
 * (-1 in either turns the blending off).
 */
public interface PanelController {
    void handlePanelEvent();

    int getStartColor();

    int getEndColor();
}
