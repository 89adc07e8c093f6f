package rating;

/**
 * Called when the user gives the app fewer stars than the prompt's threshold: the host asks for
 * feedback instead of sending the user to the store.
 */
public interface FeedbackListener {
    void onFeedback(int stars);
}
