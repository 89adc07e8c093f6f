package events;

/**
 * Posted on the EventBus while an image is swiped away: slide is the swipe progress (0 to 1) the
 * toolbar follows, downSlide the progress reported for the downward direction.
 */
public class ToolbarSlideEvent {
    public final float slide;
    public final float downSlide;

    public ToolbarSlideEvent(float slide, float downSlide) {
        this.slide = slide;
        this.downSlide = downSlide;
    }
}
