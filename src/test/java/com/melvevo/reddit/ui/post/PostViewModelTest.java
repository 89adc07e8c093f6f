package com.melvevo.reddit.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvevo.lemmy.datatypes.Post;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J43: the post editor's model creates a post in the chosen community, then edits it; J38: it offers a link's page title.
 * (PostActivity itself cannot be shown here: its SubredditCustomView reads AppConstants.)
 */
@RunWith(RobolectricTestRunner.class)
public class PostViewModelTest {

    @Test
    public void createsThenEditsAPost() throws Exception {
        TestAccounts.signInNewUser();
        PostViewModel model = new PostViewModel();
        SubscriptionViewModel community = new SubscriptionViewModel(TestAccounts.community("technology").getCommunity());
        String title = "P08 post " + System.nanoTime();

        // A form without a community is refused before anything is sent.
        model.validateInput(null, title, "", "", "P08 body", false);
        assertEquals(Integer.valueOf(R.string.enter_a_subscription_hint), model.getValidationState().getValue().getSubscriptionError());
        model.validateInput(community, title, "https://example.com/p08", "", "P08 body", false);
        assertTrue(model.getValidationState().getValue().isValid());

        model.submitPost(community.getCommunityId(), title, "https://example.com/p08", "", "P08 body", false);
        TestAccounts.await(() -> model.getSubmitResult().getValue() != null);
        int id = Integer.parseInt(model.getSubmitResult().getValue().getSubmission().getId());
        Post created = TestAccounts.post(id).getPost();
        assertEquals(title, created.getName());
        assertEquals("P08 body", created.getBody());
        assertEquals("https://example.com/p08", created.getUrl());
        assertEquals(community.getCommunityId(), created.getCommunity_id());

        // Editing: the screen puts the post's id in communityId.
        PostViewModel editor = new PostViewModel();
        editor.getCommunityId().setValue(id);
        editor.submitPost(community.getCommunityId(), title + " edited", "", "", "P08 edited", true);
        TestAccounts.await(() -> editor.getSubmitResult().getValue() != null);
        Post edited = TestAccounts.post(id).getPost();
        assertEquals(title + " edited", edited.getName());
        assertEquals("P08 edited", edited.getBody());
        assertTrue(edited.getNsfw());
    }

    @Test
    public void suggestsTheLinkedPageTitle() throws Exception {
        TestAccounts.signInNewUser();
        PostViewModel model = new PostViewModel();
        model.fetchSiteMetadata("https://example.com/p08-article");
        TestAccounts.await(() -> model.getMetadataTitle().getValue() != null);
        assertEquals("p08-article", model.getMetadataTitle().getValue());
    }

    /** Only the first bad field is reported, in the order community, title, URL, thumbnail; a blank title is missing. */
    @Test
    public void validationReportsTheFirstBadFieldOnly() {
        PostViewModel model = new PostViewModel();
        SubscriptionViewModel community = new SubscriptionViewModel(1, "technology");

        model.validateInput(community, "   ", "not a url", "", "", false);
        PostValidationState state = model.getValidationState().getValue();
        assertEquals(Integer.valueOf(R.string.enter_a_title_error), state.getTitleError());
        assertNull(state.getUrlError());
        assertFalse(state.isValid());

        model.validateInput(community, "P08 title", "not a url", "", "", false);
        assertEquals(Integer.valueOf(R.string.invalid_url), model.getValidationState().getValue().getUrlError());

        model.validateInput(community, "P08 title", "", "no thumbnail", "", false);
        state = model.getValidationState().getValue();
        assertNull(state.getUrlError());
        assertEquals(Integer.valueOf(R.string.invalid_url), state.getThumbnailError());
        assertFalse(state.isValid());
    }

    /** A post the server refuses comes back as an error result carrying the server's reason, with no post. */
    @Test
    public void serverRefusalIsPublishedWithItsReason() throws Exception {
        TestAccounts.signInNewUser();
        PostViewModel model = new PostViewModel();
        model.submitPost(987654, "P08 orphan " + System.nanoTime(), "", "", "P08 body", false);
        TestAccounts.await(() -> model.getSubmitResult().getValue() != null);

        SubmitResult result = model.getSubmitResult().getValue();
        assertEquals(Integer.valueOf(R.string.error_share), result.getErrorResId());
        assertEquals("couldnt find community", result.getMessage());
        assertNull(result.getSubmission());
    }
}
