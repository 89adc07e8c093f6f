/*
 * Renders one LocalImageModel row and turns taps into actions. bind stores the image, shows its
 * pictrs alias in the accent color along with its published text, and loads a rounded thumbnail
 * with Glide. Tapping the row opens the image URL as a post. The menu button offers copy URL, show
 * album and remove; the last two are reported to the MediaActionListener, and removal only after a
 * confirmation dialog. Click handlers are set once in the constructor and read the image field, so
 * they act on the image most recently bound.
 */
package com.melvevo.lemmy.ui.media;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.load.MultiTransformation;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.LocalImageModel;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import media.link.ImgurLink;

import compat.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
public class MediaViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the first bind; replaced on each rebind when the holder is recycled.
     */
    private LocalImageModel image;
    /**
     * All four views are optional, so the holder works with layouts that lack any of them; each
     * use is null-checked.
     */
    @Nullable
    @BindView(R.id.image_info_tv)
    TextView infoTv;
    @Nullable
    @BindView(R.id.upload_text_view)
    BabushkaText uploadTextView;
    @Nullable
    @BindView(R.id.image_icon)
    ImageView icon;
    @Nullable
    @BindView(R.id.image_menu)
    ImageView menuBtn;

    // Listener
    private MediaActionListener listener;

    // Dialogs
    private MaterialDialog menuDialog;

    public MediaViewHolder(View itemView, MediaActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        if (menuBtn != null) {
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsMenu(v);
                }
            });
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any bind is ignored.
                if (image != null) {
                    AppUtils.openPostFromUrl(v.getContext(), image.getImageUrl());
                }
            }
        });
    }

    /**
     * Only the positive button has a callback; cancelling removes nothing.
     */
    private void showRemoveConfirm() {
        final LocalImageModel target = image;
        new MaterialDialog.Builder(itemView.getContext())
                .title(R.string.menu_option_remove)
                .content(R.string.submit_confirm_remove)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.menu_option_remove)
                .negativeText(R.string.option_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (listener != null) {
                            // This passes the image that was bound when the dialog was opened.
                            listener.onRemoveImage(target);
                        }
                    }
                })
                .show();
    }

    /**
     * Three options in a fixed order: copy, album, remove. Their type numbers must match the cases
     * in handleMenuOption, or choosing one does nothing.
     */
    private List<MenuOption> buildMenuOptions() {
        List<MenuOption> menuOptions = new ArrayList<>();

        menuOptions.add(new MenuOption().withType(2131362199).withIconRes(R.string.fa_copy).withIndex(R.drawable.ic_content_copy));
        menuOptions.add(new MenuOption().withType(2131361989).withIconRes(R.string.fa_images).withIndex(R.drawable.ic_album_white_48dp));
        menuOptions.add(new MenuOption().withType(2131361867).withIconRes(R.string.fa_trash).withIndex(R.drawable.ic_delete_white_48dp).withBadgeCount(AppConstants.paletteColor13));

        return menuOptions;
    }

    /**
     * Type 2131362199 copies the image URL, 2131361989 reports an album request, and 2131361867
     * opens the removal confirmation; other types are ignored.
     */
    private void handleMenuOption(MenuOption menuOption) {
        final int type = menuOption.getType();
        switch (type) {
            case 2131362199:
                AppUtils.copyToClipboard(itemView.getContext(), image.getImageUrl());
                break;
            case 2131361989:
                if (listener != null) {
                    listener.onShowAlbum(image);
                }
                break;
            case 2131361867:
                showRemoveConfirm();
        }
    }

    /**
     * The dialog is not cancelable; choosing an option runs it and then dismisses the dialog.
     */
    private void showMenu(View v, List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(v.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                handleMenuOption(menuOption);
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        menuDialog = new MaterialDialog.Builder(v.getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    private void showOptionsMenu(View v) {
        showMenu(v, buildMenuOptions());
    }

    public void bind(LocalImageModel image, RequestManager requestManager) {
        this.image = image;
        String pictrsAlias = image.getPictrsAlias();
        // The accent color is resolved from the current theme on every bind.
        int c = ThemeUtils.resolveAttr(R.attr.mColorAccent, itemView.getContext());
        if (icon != null) {
            icon.setImageDrawable(ResourceUtils.getDrawable(icon.getContext(), R.drawable.ic_image));
        }

        if (uploadTextView != null) {
            // Clearing first keeps spans from the previously bound image from piling up; render
            // runs after the info text is set.
            uploadTextView.clear();
            uploadTextView.addSpan(new BabushkaText.Span.Builder(pictrsAlias)
                    .setColor(c)
                    .build());
            if (infoTv != null) {
                infoTv.setText(image.getPublishedText());
                infoTv.setVisibility(View.VISIBLE);
            }
            uploadTextView.render();
        }

        // Center-crops, then rounds all corners with radius 10 and no margin.
        if (icon != null) {
            // Extra glide transformations
            MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));

            // icon
            String imageUrl = image.getImageUrl();
            // The image URL goes through ImgurLink, and whatever formatUrl returns for the pattern
            // is loaded as the thumbnail.
            ImgurLink imgurLink = new ImgurLink(imageUrl);
            String finalThumbUrl = imgurLink.formatUrl("https://i.imgur.com/%sb.jpg");

            // Loading into the same ImageView makes Glide cancel any earlier request for it, so a
            // recycled row does not end up showing the previous image's thumbnail.
            requestManager
                    .asBitmap()
                    .load(finalThumbUrl)
                    .transform(transformation)
                    .into(icon);
        }
    }

    /**
     * Both callbacks receive a LocalImageModel chosen from this holder's menu.
     */
    public interface MediaActionListener {
        void onShowAlbum(LocalImageModel image);

        void onRemoveImage(LocalImageModel image);
    }
}
