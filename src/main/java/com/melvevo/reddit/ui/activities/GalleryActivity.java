package com.melvevo.reddit.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.reddit.GalleryImage;
import com.melvevo.reddit.ui.fragments.imagemodel.CommentInfoImageFragment;
import com.melvevo.reddit.ui.fragments.imagemodel.GenericInfoImageFragment;
import com.melvevo.reddit.ui.fragments.imagemodel.PreviewFallbackImageFragment;
import com.melvevo.reddit.ui.fragments.imagemodel.SubmissionLinkImageFragment;
import com.melvevo.reddit.ui.fragments.imagemodel.UrlRewriteImageFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of images under a toolbar. The list comes from the intent (an
 * "images_list" extra, or the gallery of the "submission" extra) or from loadImages, which
 * subclasses use to fetch an album. The grid of thumbnails returns the chosen "position".
 */
public abstract class GalleryActivity extends SubmissionDownloadActivity {

    private static final int GRID_REQUEST = 3245;

    /**
     * Set by the image pages when their info sheet hides or shows; the toolbar follows it on taps.
     */
    static boolean hideToolbar;

    Toolbar toolbar;
    ViewPager viewPager;
    View progressBar;
    List<ImageModel> images = new ArrayList<>();

    public static void setHideToolbar(boolean hide) {
        hideToolbar = hide;
    }

    abstract void loadImages();

    public void loadFromIntent() {
        submission = getIntent().getParcelableExtra("submission");
        isComment = getIntent().getBooleanExtra("comment", false);

        List<ImageModel> list = getIntent().getParcelableArrayListExtra("images_list");
        if (list == null && submission != null && submission.getGalleryImages() != null) {
            list = new ArrayList<>();
            for (GalleryImage galleryImage : submission.getGalleryImages()) {
                list.add(ImageModel.parse(galleryImage));
            }
        }
        if (list != null) {
            setImages(list);
        }
    }

    protected void setImages(List<ImageModel> images) {
        this.images = images;
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
    }

    protected void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void openGrid() {
        Intent intent = new Intent(this, GalleryGridActivity.class);
        intent.putParcelableArrayListExtra("images_list", new ArrayList<>(images));
        intent.putExtra("submission", (Parcelable) submission);
        intent.putExtra("accent_color", accentColor);
        startActivityForResult(intent, GRID_REQUEST);
    }

    /**
     * Fragment for one page, chosen by where the image comes from.
     */
    protected Fragment createFragment(ImageModel image) {
        switch (image.getContentType()) {
            case ImageModel.COMMENT:
                return CommentInfoImageFragment.newInstance(image, accentColor);
            case ImageModel.IMGUR:
                return UrlRewriteImageFragment.newInstance(image, accentColor);
            case ImageModel.DEVIANT:
                return SubmissionLinkImageFragment.newInstance(image, accentColor);
            case ImageModel.REDDIT:
                return PreviewFallbackImageFragment.newInstance(image, accentColor);
            default:
                return GenericInfoImageFragment.newInstance(image, accentColor);
        }
    }

    @Override
    protected void onExtraActionSelected() {
        if (images == null || images.isEmpty()) {
            return;
        }
        downloadUrl = images.get(viewPager.getCurrentItem()).getDownloadUrl();
        checkStoragePermissionAndDownload();
    }

    @Override
    protected int getDownloadType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progress_bar);
        setupToolbar(toolbar);

        hideToolbar = false;
        loadFromIntent();
        loadImages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GRID_REQUEST && resultCode == RESULT_OK && data != null) {
            viewPager.setCurrentItem(data.getIntExtra("position", 0));
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(images.get(position));
        }
    }
}
