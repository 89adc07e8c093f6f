/*
 * Tests the preview pager. It signs in a new test user, uploads a small mp4 to Imgur, creates a
 * post linking it as .gifv and fetches post 3 from the server. PreviewActivity then opens with
 * both posts at position 1. The test checks that there are two pages, one PhotoFragment and one
 * GfycatFragment, that the gif page plays the cached download of the mp4, and that the share
 * menu's "Share link" sends the post's permalink. imgurGif must run before the post is filled in,
 * since the post's URL is built from the link it returns.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.melvevo.lemmy.datatypes.CreatePost;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.fragments.type.GfycatFragment;
import com.melvevo.reddit.ui.fragments.type.PhotoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.LemmyApi;
import app.util.MediaCacheUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The preview pager opens a list of posts at the given position, one page per post by its type; a gif
 * post's page (GfycatFragment) downloads the gif (Imgur's gifv, an mp4) and plays it, and its share menu's
 * "Share link" sends the post's link.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The upload's body. The cached file's length is later checked against this array's length, so
     * the page must download exactly these bytes.
     */
    private static final byte[] MP4 = "P07 gif as mp4".getBytes();

    @Test
    public void pagerShowsPostsFromPosition() throws Exception {
        // Creating a post needs a signed-in account.
        TestAccounts.signInNewUser();
        CreatePost gifPost = new CreatePost();
        gifPost.setName("P07 gif " + System.nanoTime());
        gifPost.setCommunity_id(TestAccounts.community("pics").getCommunity().getId());
        // Imgur keeps a gif as mp4 and links it as .gifv.
        String mp4 = imgurGif();
        // Turns a returned link such as x.mp4 into x.gifv. The page must map it back to the .mp4
        // file, which the cache path check below proves.
        gifPost.setUrl(mp4.replace(".mp4", ".gifv"));
        // Index 0 is post 3, index 1 is the new gif post, so position 1 opens on the gif page.
        ArrayList<SubmissionModel> posts = new ArrayList<>();
        posts.add(SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService()
                .getPost(Collections.singletonMap("id", "3"))).getPost_view()));
        posts.add(SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService().createPost(gifPost)).getPost_view()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putParcelableArrayListExtra("submission_list", posts).putExtra("position", 1);

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        // The pager holds one page per post in the list.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The neighbouring page is created as well, so both fragments are in the manager.
        assertEquals(2, pages.size());
        assertEquals(1, pages.stream().filter(page -> page instanceof PhotoFragment).count());
        Fragment gif = pages.stream().filter(page -> page instanceof GfycatFragment).findFirst().get();
        VideoView player = gif.getView().findViewById(R.id.videoView);
        // The download runs in the background and the path stays null until it ends, so the test
        // polls for it.
        TestAccounts.await(() -> shadowOf(player).getVideoPath() != null);
        // The player is given the cache file keyed by the mp4 URL, not the .gifv link or a remote
        // stream.
        assertEquals(MediaCacheUtils.getCacheFileForUrl(activity, mp4).getAbsolutePath(), shadowOf(player).getVideoPath());
        assertEquals(MP4.length, MediaCacheUtils.getCacheFileForUrl(activity, mp4).length());

        // The page's share menu: "Share link" sends the post's link as text, not the downloaded file.
        gif.getView().findViewById(R.id.button_share).performClick();
        Drawn.popup("Share link");
        // The started activity is a chooser; the real send intent sits in its EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The sent text must be the gif post's permalink, not the Imgur file link.
        assertEquals(posts.get(1).getPermalink2(), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Another client's gif on Imgur; returns its mp4 link. */
    private static String imgurGif() throws Exception {
        // Imgur reads the file from a form part named "video".
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video", "p07.mp4", RequestBody.create(MP4, MediaType.get("video/mp4"))).build();
        // Try-with-resources closes the response after the body string is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://api.imgur.com/3/image").post(body).build()).execute()) {
            // The mp4 link is read from the JSON reply's data.link field.
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("link").getAsString();
        }
    }
}

