/*
 * Horizontal image gallery: a ViewPager of slides with a position counter, forwarding taps to a
 * listener. init() must run first, because it inflates the layout and binds the counter and pager
 * that setImages and the page-change callback use. setImages copies the given images into the
 * shared list and installs a fresh adapter, whose slides read that same list by position. Each
 * slide loads either an animated image or a still bitmap with an optional blurred copy behind it.
 * Clicks on the slide or its description report the slide's index.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;

import app.account.ImageLoader;
import app.config.RemoteConfig;
import app.settings.SettingsUtils;
import app.util.ConnectionPolicy;

import imaging.ImageTransforms;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.generic.ImageModel;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GalleryPagerView extends FrameLayout {

    /**
     * Owned by the view: setImages replaces its contents, not the reference, so the adapter's
     * getCount and instantiateItem always read the current list.
     */
    List<ImageModel> images = new ArrayList<>();

    @BindView(R.id.item_gallery_count)
    TextView countTextView;

    @BindView(R.id.vp)
    ViewPager viewPager;

    /**
     * May stay null, and every notify call checks it first.
     */
    private GalleryViewListener listener;

    public GalleryPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setCountText(int current, int total) {
        countTextView.setText(getResources().getString(R.string.counter, current, total));
    }

    public void init() {
        // Attaches the inflated layout to this view. ButterKnife.bind must follow so the annotated
        // fields are filled before the listeners below use them.
        inflate(getContext(), R.layout.view_gallery, this);
        ButterKnife.bind(this);

        countTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountClicked();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard leaves the counter untouched when no images are set. Example:
                // selecting page index 2 of 5 shows 3 and 5, because the counter is 1-based.
                if (images != null && !images.isEmpty()) {
                    updateCount(position + 1, images.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setGalleryViewListener(GalleryViewListener listener) {
        this.listener = listener;
    }

    private void updateCount(int current, int total) {
        setCountText(current, total);
    }

    public void setImages(List<ImageModel> images) {

        this.images.clear();
        this.images.addAll(images);

        // Resets the counter to the first page, since a new adapter starts at position 0.
        setCountText(1, images.size());

        // Pager
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(ImageLoader.with(this));
        viewPager.setAdapter(imagePagerAdapter);
    }

    public class ImagePagerAdapter extends PagerAdapter {
        private final RequestManager requestManager;

        ConnectionPolicy mediaHelper;

        public ImagePagerAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;

            // mediaHelper stays null without a context, and instantiateItem then skips the
            // data-preview preference.
            if (getContext() != null) {
                mediaHelper = new ConnectionPolicy(getContext());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {

            ViewGroup layout;
            // Remote config chooses between the fit and fill slide layouts for every slide.
            if (RemoteConfig.isGalleryViewFit()) {
                layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_slide_fit, collection, false);
            } else {
                layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_slide_fill, collection, false);
            }

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per slide, so a tap reports the index this slide was
                    // built for.
                    notifyItemClicked(position);
                }
            });

            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    notifyItemLongClicked(position);
                    // Returning true consumes the long press.
                    return true;
                }
            });

            ImageView imageView = layout.findViewById(R.id.item_slide_iv);
            ImageView backgroundIv = layout.findViewById(R.id.item_blurred_iv);
            LinkTextView descriptionTV = layout.findViewById(R.id.item_image_description);

            ImageModel image = images.get(position);
            // The description view is shown only for non-empty HTML. Its parent listeners send
            // taps on the text to the same handlers as the slide itself.
            if (!TextUtils.isEmpty(image.getDescriptionHtml())) {
                descriptionTV.setParentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemClicked(position);
                    }
                });

                descriptionTV.setParentLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        notifyItemLongClicked(position);
                        return true;
                    }
                });

                descriptionTV.setLinkClickedListener(new UrlLinkHandler(getContext()));
                descriptionTV.setLinkHandler(new LinkHandler(getContext()), false);
                descriptionTV.setLinkTextColor(Color.parseColor("#ff81d4fa"));
                descriptionTV.setTextHtml(image.getDescriptionHtml());
                descriptionTV.setVisibility(VISIBLE);
            } else {
                descriptionTV.setVisibility(GONE);
            }

            // The slide must be added to the pager's container before it is returned; destroyItem
            // later removes this same view.
            collection.addView(layout);

            // The animated path needs all three: a gif URL, remote config allowing gallery gifs,
            // and the storage setting. The data preview loads as a thumbnail meanwhile. No blurred
            // background is loaded on this path.
            if (!TextUtils.isEmpty(image.getGif()) && RemoteConfig.isGalleryLoadGifs() && SettingsUtils.getInstance().isStorageAccessAllowed(getContext())) {
                requestManager.load(image.getGif())
                        .thumbnail(requestManager.load(image.getDataPreview()))
                        .into(imageView);
            } else {
                String url;

                // The still image URL falls back from the preview to the plain link.
                if (!TextUtils.isEmpty(image.getPreview())) {
                    url = image.getPreview();
                } else {
                    url = image.getLink();
                }

                // When the connection policy returns true, a non-empty data preview replaces the
                // URL chosen above.
                if (mediaHelper != null && mediaHelper.shouldUseFeature()) {
                    // Prefer the data preview image when available
                    if (!TextUtils.isEmpty(image.getDataPreview())) {
                        url = image.getDataPreview();
                    }
                }

                requestManager
                        .asBitmap()
                        .load(url)
                        .into(imageView);

                // Only layouts that contain the blurred view get a background, loaded from the
                // same URL with a blur transform.
                if (backgroundIv != null) {
                    requestManager.asBitmap().load(url).apply(ImageTransforms.withTransformation(new BlurTransformation(25, 5))).into(backgroundIv);
                }
            }

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the view itself, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        private void notifyItemClicked(int position) {
            if (listener != null) {
                listener.onItemClicked(position);
            }
        }

        private void notifyItemLongClicked(int position) {
            if (listener != null) {
                listener.onItemLongClicked(position);
            }
        }
    }

    public interface GalleryViewListener {
        void onItemClicked(int position);

        void onCountClicked();

        void onItemLongClicked(int position);
    }
}
