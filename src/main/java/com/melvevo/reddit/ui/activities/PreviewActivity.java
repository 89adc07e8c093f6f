/*
 * Pages through a list of submissions passed in the intent, starting at the given position. For
 * each page the adapter builds a fragment that createFragment picks by post type.
 */
package com.melvevo.reddit.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.HackyViewPager;
import com.melvevo.reddit.ui.fragments.type.AlbumFragment;
import com.melvevo.reddit.ui.fragments.type.GfycatFragment;
import com.melvevo.reddit.ui.fragments.type.PhotoFragment;
import com.melvevo.reddit.ui.fragments.type.SelfTextFragment;
import com.melvevo.reddit.ui.fragments.type.ThumbnailFragment;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity2 {

    @BindView(R.id.view_pager)
    HackyViewPager viewPager;

    /**
     * Starts empty so the adapter can report zero pages before the intent is read.
     */
    private ArrayList<SubmissionModel> submissions = new ArrayList<>();

    SubmissionPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        pagerAdapter = new SubmissionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page in memory.
        viewPager.setOffscreenPageLimit(1);

        if (getIntent() != null) {
            submissions = getIntent().getParcelableArrayListExtra("submission_list");
            int position = getIntent().getIntExtra("position", 0);

            // The adapter reads the field directly, so it must be told after the list is replaced;
            // setCurrentItem then jumps to the requested page.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position);
        }
    }

    private class SubmissionPagerAdapter extends FragmentStatePagerAdapter {

        public SubmissionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return submissions.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all page fragments, so the
            // new list is fully shown.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            SubmissionModel submissionModel = submissions.get(position);
            int count = submissions.size();

            return createFragment(submissionModel);
        }
    }

    /**
     * Post type 3 gives an album page with the media key, types 4, 5 and 6 a Gfycat page, 1 a
     * photo, 2 a thumbnail, and any other type a self-text page. An imgur GIF that
     * MediaImageActivity marks as type 5 therefore opens in a Gfycat page here.
     */
    public Fragment createFragment(SubmissionModel submissionModel) {
        switch (submissionModel.getPostType()) {
            case 3:
                return AlbumFragment.newInstance(submissionModel, submissionModel.getMediaKey());
            case 4:
            case 5:
            case 6:
                return GfycatFragment.newInstance(submissionModel);
            case 1:
                return PhotoFragment.newInstance(submissionModel);
            case 2:
                return ThumbnailFragment.newInstance(submissionModel);
            default:
                return SelfTextFragment.newInstance(submissionModel, false);
        }
    }
}
