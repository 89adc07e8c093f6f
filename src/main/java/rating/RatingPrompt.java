package rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;

/**
 * Asks for a star rating once the host screen has been opened a given number of times. A rating
 * at or above the threshold opens the app's store page, a lower one goes to the feedback
 * listener. Once rated the prompt is not shown again; "later" starts the count over.
 */
public class RatingPrompt {
    private static final String PREFERENCES = "com.example.lemmy.RATING";

    private final Activity activity;
    /**
     * Where feedback is meant to go; the host's FeedbackListener does the sending.
     */
    private final String feedbackEmail;
    private boolean debug;
    private int threshold = 5;
    private FeedbackListener feedbackListener;
    private RatingListener ratingListener;

    public RatingPrompt(Activity activity, String feedbackEmail) {
        this.activity = activity;
        this.feedbackEmail = feedbackEmail;
    }

    /**
     * In debug mode the prompt shows on every call.
     */
    public RatingPrompt setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * The lowest star count that counts as a good rating.
     */
    public RatingPrompt setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public RatingPrompt setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
        return this;
    }

    public RatingPrompt setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
        return this;
    }

    /**
     * Counts this call and shows the prompt when the count reaches launches.
     */
    public void showAfter(int launches) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (prefs.getBoolean("rated", false) && !debug) {
            return;
        }
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        if (debug || count >= launches) {
            show(prefs);
        }
    }

    private void show(final SharedPreferences prefs) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);

        new MaterialDialog.Builder(activity)
                .title(R.string.enjoying_dialog_title)
                .customView(ratingBar, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int stars = (int) ratingBar.getRating();
                        prefs.edit().putBoolean("rated", true).apply();
                        if (stars >= threshold) {
                            openStorePage();
                            if (ratingListener != null) {
                                ratingListener.onRated(stars);
                            }
                        } else if (feedbackListener != null) {
                            feedbackListener.onFeedback(stars);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        prefs.edit().putInt("count", 0).apply();
                    }
                })
                .show();
    }

    private void openStorePage() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
