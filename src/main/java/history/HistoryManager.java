package history;

import app.util.ReadLinkStore;

import android.content.Context;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;

/**
 * Records posts hidden from a list as read on this device, so they stay out of later lists.
 */
public class HistoryManager {

    public static void add(Context context, SubmissionModel submission) {
        ReadLinkStore.getInstance().applyState(context, submission, true, true, false);
    }

    public static void addAll(Context context, List<SubmissionModel> submissions) {
        for (SubmissionModel submission : submissions) {
            add(context, submission);
        }
    }
}
