/*
 * Records which posts count as read in a private SharedPreferences file, keyed by post id with the
 * time of marking as value. A post is read when its id is a key. The stored time is not consulted
 * here. applyState writes or removes the local entry and, for a signed-in account, queues a server
 * update through StoreVisitGoldWorker. initialize must run before getInstance, which otherwise
 * throws.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.account.AccountDataManager;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.synccit.LinkModel;
import com.melvevo.reddit.work.visits.StoreVisitGoldWorker;

import java.util.List;

/**
 * Ids of the posts read on this device, each stored with the time it was marked.
 */
public class ReadLinkStore {

    private static ReadLinkStore instance;

    private final SharedPreferences prefs;

    private ReadLinkStore(Context context) {
        prefs = context.getSharedPreferences("com.example.lemmy.READ_LINKS", Context.MODE_PRIVATE);
    }

    /**
     * @throws IllegalStateException if {@link #initialize(Context)} wasn't called beforehand
     */
    public static ReadLinkStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ReadLinkStore is not initialized, call initialize(applicationContext) static method first");
        }
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new ReadLinkStore(context.getApplicationContext());
        }
    }

    public boolean isRead(String id) {
        // Only the key's presence matters, so an id saved with any time, even 0, reads as read.
        return prefs.contains(id);
    }

    public boolean isRead(SubmissionModel submission) {
        return isRead(submission.getId());
    }

    public boolean isReadLocally(SubmissionModel submission) {
        return isRead(submission.getId());
    }

    public boolean contains(SubmissionModel submission) {
        return isRead(submission.getId());
    }

    /**
     * Stores the links reported read by synccit.
     */
    public void saveLinks(List<LinkModel> links) {
        SharedPreferences.Editor editor = prefs.edit();
        for (LinkModel link : links) {
            // All ids go through one editor and a single apply, so the batch is written together.
            // A duplicate id keeps the later time, and an empty list adds nothing.
            editor.putLong(link.getId(), System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * markLocally stores or removes the id here; markOnServer also marks the post on the server
     * when an account is signed in.
     */
    public void applyState(Context context, SubmissionModel submission, boolean read, boolean markLocally, boolean markOnServer) {
        // With markLocally false the local entry is left as it is, whatever read says, and only
        // the server step can run.
        if (markLocally) {
            if (read) {
                prefs.edit().putLong(submission.getId(), System.currentTimeMillis()).apply();
            } else {
                prefs.edit().remove(submission.getId()).apply();
            }
        }
        // The server update is queued only when markOnServer is set and an account is logged in.
        // The local change above happens either way.
        if (markOnServer && AccountDataManager.peekInstance().isLoggedIn()) {
            StoreVisitGoldWorker.enqueue(context, submission, read);
        }
    }

    public void openSubmission(Context context, SubmissionModel submission, boolean read, boolean markLocally, boolean markOnServer) {
        applyState(context, submission, read, markLocally, markOnServer);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
