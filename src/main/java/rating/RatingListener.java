package rating;

/**
 * Called after the user rated at or above the prompt's threshold and was sent to the store.
 */
public interface RatingListener {
    void onRated(int stars);
}
