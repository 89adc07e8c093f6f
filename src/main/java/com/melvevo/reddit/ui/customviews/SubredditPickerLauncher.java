/*
 * Static helpers that open the subreddit picker, multi-picker and subreddit search screens for a
 * result, each with a request code that the caller's result handler must match. Activity launches
 * also apply a slide-up transition; the fragment launch does not.
 */
package com.melvevo.reddit.ui.customviews;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.search.MultiPickSubredditActivity;
import com.melvevo.reddit.ui.search.PickSubredditActivity;
import com.melvevo.reddit.ui.subreddits.SearchSubredditActivity;

public class SubredditPickerLauncher {

    public static void pickSubreddit(Activity activity) {
        Intent intent = new Intent(activity, PickSubredditActivity.class);
        activity.startActivityForResult(intent, 146);
        // enter transition animation
        activity.overridePendingTransition(R.anim.animate_slide_up_enter, R.anim.animate_slide_up_exit);
    }

    public static void pickMultiSubreddit(Activity activity) {
        Intent intent = new Intent(activity, MultiPickSubredditActivity.class);
        activity.startActivityForResult(intent, 145);
        // enter transition animation
        activity.overridePendingTransition(R.anim.animate_slide_up_enter, R.anim.animate_slide_up_exit);
    }

    /**
     * pickSubreddit opens the same screen with code 146, so the request code alone tells the two
     * launches apart.
     */
    public static void pickSubredditForResult(Activity activity) {
        Intent intent = new Intent(activity, PickSubredditActivity.class);
        activity.startActivityForResult(intent, 143);
        // enter transition animation
        activity.overridePendingTransition(R.anim.animate_slide_up_enter, R.anim.animate_slide_up_exit);
    }

    public static void pickSubredditFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), PickSubredditActivity.class);
        // include_profile is set to false only on this path; the activity launches leave the extra
        // unset.
        intent.putExtra("include_profile", false);
        // Launched through the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 143);
    }

    public static void searchSubreddit(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchSubredditActivity.class);
        // An empty or null keyword adds no extra.
        if (!TextUtils.isEmpty(keyword)) intent.putExtra("subreddit", keyword);
        activity.startActivityForResult(intent, 142);
        // enter transition animation
        activity.overridePendingTransition(R.anim.animate_slide_up_enter, R.anim.animate_slide_up_exit);
    }
}
