package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.draft.DraftSaveTask;
import app.draft.DraftTaskRunner;

import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.models.reddit.FlairModel;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import net.dean.jraw.managers.SubmissionKind;

/**
 * State of a submit form that outlives its view: the picked uploads and the draft being edited.
 */
public class SubmitViewModel extends ViewModel {

    private final MutableLiveData<List<Upload>> uploads = new MutableLiveData<>();
    private final DraftStore draftStore = new DraftStore();
    private final DraftTaskRunner draftTaskRunner = new DraftTaskRunner();
    private boolean privacyWarningSeen;
    private boolean galleryConfirmed;

    public MutableLiveData<List<Upload>> getUploads() {
        return uploads;
    }

    public int getUploadCount() {
        List<Upload> list = uploads.getValue();
        return list == null ? 0 : list.size();
    }

    /**
     * Posts a new list without the upload, so observers see the change.
     */
    public void removeUpload(Upload upload) {
        List<Upload> list = new ArrayList<>();
        if (uploads.getValue() != null) {
            list.addAll(uploads.getValue());
        }
        list.remove(upload);
        uploads.setValue(list);
    }

    public DraftStore getDraftStore() {
        return draftStore;
    }

    public boolean hasSeenPrivacyWarning() {
        return privacyWarningSeen;
    }

    public boolean isGalleryConfirmed() {
        return galleryConfirmed;
    }

    /**
     * Saves the form as a draft, replacing the draft being edited (its id is kept). The body text
     * goes to the draft's body and the optional text to its url, where restoring the form reads them.
     */
    public void saveDraft(SubmissionKind kind, String title, String body, String optionalText, boolean nsfw,
                          boolean spoiler, boolean notify, FlairModel flair, String flairText) {
        DraftModel draft = new DraftModel();
        if (draftStore.getDraft() != null) {
            draft.setId(draftStore.getDraft().getId());
        }
        draft.setKind(kind == SubmissionKind.SELF ? "self" : "link");
        draft.setTitle(title);
        draft.setBody(body);
        draft.setUrl(optionalText);
        draft.setNsfw(nsfw);
        draft.setSpoiler(spoiler);
        draft.setSendReplies(notify);
        draft.setFlair(flair);
        draftStore.setDraft(draft);

        draftTaskRunner.saveDraft(draft, new DraftSaveTask.DraftSaveListener() {
            @Override
            public void onSuccess(String status) {
                Logger.debug("Draft saved %s", status);
            }

            @Override
            public void onError(Exception e) {
                Logger.exception(e);
            }
        });
    }

    /**
     * The draft the form was opened with or last saved as; null for a new post.
     */
    public static class DraftStore {
        private DraftModel draft;

        public DraftModel getDraft() {
            return draft;
        }

        public void setDraft(DraftModel draft) {
            this.draft = draft;
        }
    }
}
