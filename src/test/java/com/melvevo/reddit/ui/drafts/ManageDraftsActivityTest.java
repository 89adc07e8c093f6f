/*
 * Opens ManageDraftsActivity from the intent ActivityLauncher.openManageDrafts starts, and waits
 * until its DraftViewModel's drafts leave LOADING. It then expects SUCCESS with an empty list.
 * Finally it passes a link-kind draft to onEditDraft and checks the intent that starts.
 */
package com.melvevo.reddit.ui.drafts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import app.common.state.Resource;
import app.common.state.Status;
import app.draft.DraftViewModel;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.submit.v2.SubmitGenericActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The drafts screen loads the account's drafts (a Reddit feature: Lemmy keeps none, so the list is empty) and
 * opens a draft in the submit screen of its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageDraftsActivityTest {

    @Test
    public void showsDraftsAndEditsOneInItsForm() throws Exception {
        AppHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openManageDrafts(host);
        ManageDraftsActivity activity = Robolectric.buildActivity(ManageDraftsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A ViewModelProvider scoped to the activity returns the instance the activity itself
        // uses, so these are the drafts the screen loaded.
        DraftViewModel model = new ViewModelProvider(activity).get(DraftViewModel.class);
        // Until the status leaves LOADING the data is not final, so asserting sooner could see the
        // load in progress.
        TestAccounts.await(() -> model.getDrafts().getValue().status != Status.LOADING);
        Resource<List<DraftModel>> drafts = model.getDrafts().getValue();
        assertEquals(Status.SUCCESS, drafts.status);
        assertEquals(0, drafts.data.size());

        DraftModel draft = new DraftModel();
        draft.setKind("link");
        draft.setTitle("P08 draft");
        activity.onEditDraft(draft);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitGenericActivity.class.getName(), edit.getComponent().getClassName());
        // Kind "link" must open SubmitGenericActivity with submission_type 2; the 0 default is
        // what a missing extra would read as.
        assertEquals(2, edit.getIntExtra("submission_type", 0));
        // The draft is passed as a parcelable, so the title set above must come back out of the
        // extra.
        assertEquals("P08 draft", ((DraftModel) edit.getParcelableExtra("draft")).getTitle());
    }
}
