/*
 * Holds one upload thumbnail row. ButterKnife fills the optional icon and clear button, and the
 * click handlers forward the current upload to an UploadItemListener. bind swaps in a new upload
 * and starts a Glide load of its image. The alpha changes mark the row's state for the item-touch
 * code.
 */
package com.melvevo.reddit.ui.submit.v2.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemTouchViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.Upload;

import com.bumptech.glide.load.MultiTransformation;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UploadViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
    @Nullable
    @BindView(R.id.upload_icon_sv)
    ImageView icon;
    @Nullable
    @BindView(R.id.upload_clear_btn)
    ImageView clearBtn;

    private final UploadItemListener listener;
    private Upload upload;

    @Override
    public void setEnabledState() {
        itemView.setAlpha(1f);
    }

    @Override
    public void setDisabledState() {
        itemView.setAlpha(0.6f);
    }

    public interface UploadItemListener {

        void onAddUploadClick();

        void onRemoveUpload(Upload upload);

        void onUploadClick(Upload upload);
    }

    public UploadViewHolder(View itemView, UploadItemListener listener) {
        super(itemView);
        // Either bound view may be missing from the layout, so each use below checks it for null.
        ButterKnife.bind(this, itemView);

        this.listener = listener;

        if (clearBtn != null) {
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The upload field is read at click time. It reports whatever bind last
                        // set, which is still null before the first bind.
                        listener.onRemoveUpload(upload);
                    }
                }
            });
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && upload != null) {
                    listener.onUploadClick(upload);
                }
            }
        });
    }

    public void bind(Upload upload, RequestManager imageLoader) {
        this.upload = upload;

        if (icon != null) {
            // A placeholder goes in first, so a recycled row does not keep the previous upload's
            // thumbnail while the new one loads.
            icon.setImageDrawable(ContextCompat.getDrawable(icon.getContext(), R.drawable.ic_photo_white_24dp));
        }

        if (icon != null) {
            final MultiTransformation<Bitmap> thumb = new MultiTransformation<>(
                    new CenterCrop(),
                    new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)
            );

            // The image is cropped to fill the icon, then all corners are rounded with radius 10
            // and margin 0.
            imageLoader.asBitmap().load(upload.image).transform(thumb).into(icon);
        }
    }
}
