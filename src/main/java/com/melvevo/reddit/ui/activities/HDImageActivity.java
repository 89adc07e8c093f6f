/*
 * Shows a single high-resolution image in a zoomable view. The image path comes from the intent, a
 * BitmapLoadTask decodes it, and this activity receives the result as its listener.
 */
package com.melvevo.reddit.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.account.BitmapLoadTask;
import app.util.AppConstants;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvevo.reddit.R;

public class HDImageActivity extends AppCompatActivity implements BitmapLoadTask.BitmapListener {

    String imagePath;

    @BindView(R.id.imageView)
    SubsamplingScaleImageView mScaleImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hd_preview);

        ButterKnife.bind(this);

        // Without an intent nothing loads and the view stays empty.
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra(AppConstants.urlKey);
            new BitmapLoadTask(imagePath, this, this).execute();
        }
    }

    /**
     * Listener callback that wraps the decoded bitmap in an image source for the subsampling view.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        mScaleImageView.setImage(ImageSource.bitmap(bitmap));
    }
}
