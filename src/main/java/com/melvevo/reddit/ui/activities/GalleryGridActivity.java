/*
 * Shows a grid of image thumbnails passed in the intent. A tap either returns the tapped position
 * to the caller or, after a long press has started selection mode, toggles that image. The screen
 * can also download all images or only the selected ones. The images list is the shared state: the
 * inner adapter reads it for counts and binding, the holders' click handlers call back into the
 * activity, and the activity changes entries and notifies the adapter. Outside selection mode
 * every image counts as chosen for count, size and download.
 */
package com.melvevo.reddit.ui.activities;

import compat.ResourceUtils;
import app.config.RemoteConfig;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import app.account.ImageLoader;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.MediaCacheUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.generic.ImageViewModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.customviews.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GalleryGridActivity extends SubmissionDownloadActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    GridLayoutManager layoutManager;
    ThumbnailsAdapter adapter;

    /**
     * loadIntentData replaces this list rather than clearing it, and the adapter reads the field
     * on every call, so it always sees the current list.
     */
    List<ImageViewModel> images = new ArrayList<>();

    /**
     * When false, getSelectedCount, getTotalSize and downloadMedia ignore the isSelected flags and
     * treat every image as chosen.
     */
    boolean selectionMode = false;

    /**
     * Example: with five images and two of them flagged, this returns 2 in selection mode and 5
     * outside it.
     */
    private int getSelectedCount() {
        if (!selectionMode) {
            return images.size();
        }

        int count = 0;
        for (ImageViewModel i : images) {
            if (i.isSelected()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Example: in selection mode, images of 1000 and 2000 bytes that are selected and a 500-byte
     * image that is not give a total of 3000.
     */
    private long getTotalSize() {
        long totalSize = 0;
        for (ImageViewModel i : images) {
            if (selectionMode && !i.isSelected()) {
                continue;
            }
            totalSize += i.getImageModel().getSize();
        }

        return totalSize;
    }


    /**
     * The list is filled and the adapter created only when an intent is present. A missing
     * images_list extra yields an empty grid, and every entry starts unselected.
     */
    private void loadIntentData() {
        if (getIntent() != null) {
            ArrayList<ImageModel> imageModels = getIntent().getParcelableArrayListExtra("images_list");
            images = new ArrayList<>();
            if (imageModels != null) {
                for (ImageModel imageModel : imageModels) {
                    ImageViewModel imageViewModel = new ImageViewModel(imageModel, false);
                    images.add(imageViewModel);
                }
            }

            // Load submission
            submission = getIntent().getParcelableExtra("submission");

            // This needs recyclerView already bound and configured, which is why onCreate calls
            // loadIntentData last.
            setupAdapter();
        }
    }

    /**
     * This changes only the flag and the toolbar colour, so callers must call updateTitle
     * afterwards for the title to match.
     */
    private void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        toolbar.setBackgroundColor(selectionMode ? Color.parseColor("#424242") : ResourceUtils.getColor(this, R.color.dark_theme_toolbar_color));
    }

    /**
     * In selection mode the title shows the current selected count; otherwise it shows the plain
     * gallery title.
     */
    private void updateTitle() {
        toolbar.setTitle(selectionMode ? getString(R.string.album_selected, getSelectedCount()) : getString(R.string.gallery_activity_title));
    }

    @Override
    protected void onExtraActionSelected() {
        // With no images there is nothing to download, so no dialog opens.
        if (images.isEmpty()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.image_number, getSelectedCount()))
                .positiveText(R.string.download)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only the positive button starts the permission check and download, and
                        // cancel just closes the dialog.
                        checkStoragePermissionAndDownload();
                    }
                });

        long totalSize = getTotalSize();
        // When every chosen image reports size 0, the dialog appears without the transfer-amount
        // line.
        if (totalSize > 0) {
            String size = MediaCacheUtils.formatBytes(totalSize, true);
            builder.content(getString(R.string.download_transfer_amount, size));
        }
        builder.show();
    }

    @Override
    protected int getDownloadType() {
        return 1;
    }

    public void onThumbnailClick(int position) {
        // A tap toggles the image. If it deselects the last selected image, selection mode ends
        // and updateTitle then restores the plain title.
        if (selectionMode) {
            ImageViewModel link = images.get(position);
            link.setSelected(!link.isSelected());
            images.set(position, link);
            adapter.notifyItemChanged(position);
            if (getSelectedCount() == 0) {
                setSelectionMode(false);
            }
            updateTitle();
        } else {
            // Outside selection mode the tapped index goes back to the caller as the position
            // extra, and the screen closes.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("position", position);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * A long press always enters selection mode and selects the item, but it never deselects an
     * item that is already selected.
     */
    public void onThumbnailLongClick(int position) {
        ImageViewModel link = images.get(position);
        setSelectionMode(true);
        if (!link.isSelected()) {
            link.setSelected(true);
            images.set(position, link);
            adapter.notifyItemChanged(position);
        }
        updateTitle();
    }

    @Override
    protected void tintMenu(Menu menu) {
    }

    public void setupAdapter() {
        adapter = new ThumbnailsAdapter(ImageLoader.with(this));
        recyclerView.setAdapter(adapter);
    }

    public void setupGridLayout() {
        int numColumns = getResources().getInteger(R.integer.gallery_grid_columns);
        layoutManager = new GridLayoutManager(recyclerView.getContext(), numColumns);
        // Each call adds one more spacing decoration to the recycler view.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(recyclerView.getContext(), R.dimen.divider_height1);
        recyclerView.addItemDecoration(itemDecoration);
        // getItemAnimator is non-null here only because setupRecyclerView installs a
        // DefaultItemAnimator before it calls this method.
        recyclerView.getItemAnimator().setChangeDuration(120);
    }

    public void setupRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setupGridLayout();
        // setupGridLayout builds the layout manager, so it must run before this assignment.
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void setToolbarTheme() {
        // Reads the toolbar theme from the user settings into the inherited field.
        currentToolbarTheme = SettingsUtils.getInstance().getToolbarTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(2132018959, true);
        setContentView(R.layout.activity_gallery_grid);

        // Views must be bound first, because setToolbar, setupRecyclerView and loadIntentData all
        // use the bound toolbar or recycler view.
        ButterKnife.bind(this);
        setToolbar();
        setupRecyclerView();
        loadIntentData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_grid, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public void setToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }

    @Override
    protected void downloadMedia() {
        // Collects download URLs in list order, taking only selected images while in selection
        // mode.
        ArrayList<String> urls = new ArrayList<>();
        for (ImageViewModel i : images) {
            if (selectionMode) {
                if (i.isSelected()) {
                    urls.add(i.getImageModel().getDownloadUrl());
                }
            } else {
                urls.add(i.getImageModel().getDownloadUrl());
            }

        }

        // With the download manager option on, each URL is queued on its own and the flair text is
        // recomputed for each one. Otherwise a single batch download starts with all URLs.
        if (RemoteConfig.isUseDownloadManager()) {
            for (String s : urls) {
                AppUtils.enqueueDownload(this, s, AppUtils.getFlairText(this, submission), "", 0);
            }
        } else {
            String flairText = AppUtils.getFlairText(this, submission);
            // Android 11 (API 30) and later take the batch path that downloads to the cache.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                RedditService.startBatchDownloadToCache(this, urls, flairText);
            } else {
                RedditService.startBatchDownload(this, urls, flairText);
            }

        }
    }

    /**
     * A non-static inner class, so it can read the activity's images list and call its click
     * handlers.
     */
    protected class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailViewHolder> {
        private final RequestManager imageLoader;

        public ThumbnailsAdapter(RequestManager imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_grid, parent, false);
            return new ThumbnailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder thumbnailViewHolder, int position) {
            ImageViewModel image = images.get(position);
            thumbnailViewHolder.bind(image);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            @BindView(R.id.thumbnail_image)
            ImageView thumbnailIv;

            @BindView(R.id.cover)
            View cover;

            @BindView(R.id.background)
            View background;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Both listeners go on the background view, and only when the layout provides one.
                if (background != null) {
                    background.setOnLongClickListener(this);
                    background.setOnClickListener(this);
                }
            }

            public void bind(ImageViewModel imageViewModel) {
                if (thumbnailIv != null) {
                    ImageModel image = imageViewModel.getImageModel();

                    // TextUtils.isEmpty treats null as empty, so a null or blank thumbnail falls
                    // back to the full link.
                    String thumbUrl = !TextUtils.isEmpty(image.getThumbnail()) ? image.getThumbnail() : image.getLink();

                    // Load image
                    imageLoader.load(thumbUrl)
                            .centerCrop()
                            .into(thumbnailIv);
                }

                if (background != null) {
                    // Holders are reused, so unselected items must reset the background to
                    // transparent and hide the cover.
                    background.setBackgroundColor(imageViewModel.isSelected() ? Color.parseColor("#FF00FBFF") : Color.TRANSPARENT);
                }

                if (cover != null) {
                    cover.setVisibility(imageViewModel.isSelected() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                // The position is NO_POSITION while the item is removed or adapter updates are
                // pending, and such taps are ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onThumbnailClick(position);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onThumbnailLongClick(position);
                }
                // Returning true consumes the long press, so the same gesture does not also fire
                // onClick.
                return true;
            }
        }
    }
}
