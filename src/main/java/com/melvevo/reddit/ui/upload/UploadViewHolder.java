/*
 * Shows one upload row and turns its menu choices into dialogs and listener calls. bind stores the
 * current UploadItem, and the row click, menu and dialog callbacks all read it later, so they act
 * on whichever item was bound last. Tapping the row opens the link. The menu button opens a
 * MaterialDialog holding a MenuView with copy, remove and delete options. After confirmation,
 * remove goes straight to removeLocally, while delete picks the Imgur or the generic remote path
 * from the link text.
 */
package com.melvevo.reddit.ui.upload;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import uploads.UploadItem;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.MediaCacheUtils;
import app.util.ThemeUtils;

import media.link.ImgurLink;

import compat.ResourceUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;

public class UploadViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each bound view is optional and may be null when the inflated layout lacks it, so every use
     * below is guarded.
     */
    @BindView(R.id.entry)
    BabushkaText uploadTextView;

    @BindView(R.id.text_view_info)
    TextView infoTv;

    @BindView(R.id.image_view)
    ImageView icon;

    @BindView(R.id.menu_button)
    ImageView menuBtn;

    private UploadActionListener listener;
    private UploadItem upload;
    /**
     * Holds the open menu dialog so the menu callback can dismiss it.
     */
    private MaterialDialog dialog;

    public UploadViewHolder(View itemView, final UploadActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        if (menuBtn != null) {
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            });
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upload is null before the first bind, and a click then does nothing.
                if (upload != null) {
                    AppUtils.openPostFromUrl(v.getContext(), upload.link);
                }
            }
        });
    }

    public void bind(UploadItem upload, RequestManager requestManager) {
        this.upload = upload;
        String text = upload.link;
        int color = ThemeUtils.resolveAttr(R.attr.colorTextPrimary, itemView.getContext());

        // Sets a placeholder icon first; the thumbnail load at the end of bind replaces it when
        // that load succeeds.
        if (icon != null) {
            Drawable iconDrawable = ResourceUtils.getDrawable(icon.getContext(), R.drawable.ic_video_layers_white_24px);
            icon.setImageDrawable(iconDrawable);
        }

        if (uploadTextView != null) {
            // Apply a color
            uploadTextView.clear();
            BabushkaText.Span span = new BabushkaText.Span.Builder(text).setColor(color).build();
            uploadTextView.addSpan(span);
            if (infoTv != null) {
                // Size 0, as stored by saveImageLink, hides the info line instead of showing a
                // zero size.
                if (upload.size > 0) {
                    infoTv.setText(MediaCacheUtils.formatSize(upload.size));
                    infoTv.setVisibility(View.VISIBLE);
                } else {
                    infoTv.setVisibility(View.GONE);
                }
            }
            // render runs after the span is added, so the cleared text is redrawn with the new
            // link.
            uploadTextView.render();
        }

        if (icon != null) {
            // Center-crops first, then rounds all corners with radius 10 and margin 0.
            MultiTransformation<Bitmap> transformations = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
            // ImgurLink builds the thumbnail URL by filling this pattern from the link, and every
            // row uses the same pattern, whether its link is from Imgur or not.
            String imgurThumbnailUrl = new ImgurLink(upload.link).formatUrl("https://i.imgur.com/%sb.jpg");
            requestManager.asBitmap().load(imgurThumbnailUrl).transform(transformations).into(icon);
        }
    }

    private void showDeleteDialog() {
        new MaterialDialog.Builder(itemView.getContext())
                .title(R.string.delete_image)
                .content(R.string.delete_image_question)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.delete_image)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null) {
                            // Any link whose text contains "imgur" goes to deleteImgurImage, which
                            // uses only the delete hash. Other links go to deleteRemoteLink, which
                            // rebuilds a delete URL from the link.
                            if (upload.link.contains("imgur")) {
                                listener.deleteImgurImage(upload);
                            } else {
                                listener.deleteRemoteLink(upload);
                            }
                        }
                    }
                }).show();
    }

    private void showRemoveDialog() {
        new MaterialDialog.Builder(itemView.getContext())
                .title(R.string.remove_from_list)
                .content(R.string.remove_image_from_list_question)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.remove_from_list)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null) {
                            // Removes only the local row; the remote image is left as it is.
                            listener.removeLocally(upload);
                        }
                    }
                }).show();
    }

    /**
     * Builds the three options in a fixed order, and handleMenuOption matches each one by its type
     * id.
     */
    private List<MenuOption> buildMenuOptions() {
        List<MenuOption> menuOptions = new ArrayList<>();

        // COPY LINK
        menuOptions.add(new MenuOption().withType(R.id.action_copy).withIconRes(R.string.action_copy).withIndex(R.drawable.ic_content_copy_white_24dp));
        // REMOVE FROM LIST
        menuOptions.add(new MenuOption().withType(R.id.action_remove).withIconRes(R.string.menu_remove_from_list).withIndex(R.drawable.ic_delete_white_24dp));
        // DELETE IMAGE
        menuOptions.add(new MenuOption().withType(R.id.action_delete).withIconRes(R.string.menu_delete_image).withIndex(R.drawable.ic_image_remove_white_24dp).withBadgeCount(AppConstants.paletteColor13));

        return menuOptions;
    }

    private void handleMenuOption(MenuOption menuOption) {
        int optionSelected = menuOption.getType();
        // Any type other than these three ids is ignored.
        switch (optionSelected) {
            case R.id.action_copy:
                AppUtils.copyToClipboard(itemView.getContext(), upload.link);
                break;
            case R.id.action_remove:
                showRemoveDialog();
                break;
            case R.id.action_delete:
                showDeleteDialog();
                break;
        }
    }

    private void displayMenu(View source, List<MenuOption> options) {
        MenuView menuView = new MenuView(source.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                // Handle the option, then hide the menu dialog
                handleMenuOption(menuOption);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        menuView.setMenuOptions(options);

        // autoDismiss(false) keeps the dialog open on interaction, so it closes only through the
        // explicit dismiss in the callback. The confirmation dialogs that handleMenuOption opens
        // are separate and stay up.
        dialog = new MaterialDialog.Builder(source.getContext())
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    private void showMenu(View source) {
        List<MenuOption> menuOptions = buildMenuOptions();
        displayMenu(source, menuOptions);
    }

    /**
     * Implemented by ManageUploadsActivity; each method receives the item bound to the row that
     * raised it.
     */
    public interface UploadActionListener {
        void removeLocally(UploadItem upload);

        void deleteRemoteLink(UploadItem upload);

        void deleteImgurImage(UploadItem upload);
    }
}
