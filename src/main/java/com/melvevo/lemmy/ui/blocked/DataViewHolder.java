/*
 * Row holder for a ThingModel. bind fills an optional text span, an info line and an image from
 * the thing's id; the image loads through the given Glide RequestManager with a centre crop and
 * rounded corners. Every bound view may be absent, so one holder can serve layouts that lack some
 * of them, and each use is null-checked. Tapping the menu button shows three options in a
 * non-cancelable dialog. Picking one runs its action and dismisses that dialog: copy puts the id
 * on the clipboard, while clear and unblock each open a confirmation dialog.
 */
package com.melvevo.lemmy.ui.blocked;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ThingModel;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import compat.ResourceUtils;

import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
public class DataViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_text)
    @Nullable
    BabushkaText uploadTextView;
    @BindView(R.id.tv_info)
    @Nullable
    TextView infoTv;

    @BindView(R.id.iv_image)
    @Nullable
    ImageView icon;
    @BindView(R.id.iv_menu)
    @Nullable
    ImageView menuBtn;

    /**
     * Holds the latest menu dialog so the selection callback can close it. That dialog is built
     * with cancelable(false), so picking an option is the only way it closes here.
     */
    private MaterialDialog dialog;
    /**
     * Set by bind and read by the copy action, so the menu must not be used before bind.
     */
    private ThingModel thing;

    public DataViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // A listener goes on only when the row layout has a menu button.
        if (menuBtn != null) {
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(v);
                }
            });
        }

        itemView.setOnClickListener(v -> {});
    }

    private void showFirstConfirmDialog() {// Create and show the dialog.
        new MaterialDialog.Builder(itemView.getContext())
                .title(R.string.confirm)
                .content(R.string.unblock_confirmation)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .show();
    }

    private void showSecondConfirmDialog() {// Create and show the dialog.
        new MaterialDialog.Builder(itemView.getContext())
                .title(R.string.clear)
                .content(R.string.clear_blocked_confirmation)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.clear)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * A fresh list is built on every menu tap. Each option's type id is what handleMenuOption
     * switches on.
     */
    private List<MenuOption> createMenuOptions() {
        List<MenuOption> menuOptions = new ArrayList<MenuOption>();

        menuOptions.add(new MenuOption().withType(R.id.menu_copy).withIconRes(R.string.fa_copy).withIndex(R.drawable.ic_copy_all_24px));
        menuOptions.add(new MenuOption().withType(R.id.menu_clear).withIconRes(R.string.fa_trash_alt).withIndex(R.drawable.ic_delete_24px));
        menuOptions.add(new MenuOption().withType(R.id.menu_unblock).withIconRes(R.string.fa_times_circle).withIndex(R.drawable.ic_cancel_24px).withBadgeCount(AppConstants.paletteColor13));

        return menuOptions;
    }

    private void handleMenuOption(final MenuOption option) {
        final Context context = itemView.getContext();

        // A type that matches no case is ignored.
        switch (option.getType()) {
            case R.id.menu_copy:
                AppUtils.copyToClipboard(context, thing.getId());
                break;
            case R.id.menu_clear:
                showSecondConfirmDialog();
                break;
            case R.id.menu_unblock:
                showFirstConfirmDialog();
                break;
        }
    }

    private void onMenuClick(View v) {
        List<MenuOption> menuOptions = createMenuOptions();

        showMenu(v, menuOptions);
    }

    /**
     * A new MenuView and dialog are made per tap, and the dialog field is replaced each time.
     */
    private void showMenu(View v, List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(v.getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuOption(option);
                // A selection can arrive before the show() call below returns and dialog is
                // assigned, so the field is checked for null.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        dialog = new MaterialDialog.Builder(v.getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    /**
     * Stores the thing first so menu actions act on the item now shown in this recycled holder.
     */
    public void bind(ThingModel thing, RequestManager imageLoader) {
        this.thing = thing;

        String name = thing.getId();
        int usernameColor = ThemeUtils.resolveAttr(R.attr.fontColorLink, itemView.getContext());

        if (icon != null) {
            // Puts in a placeholder drawable until Glide delivers the bitmap below.
            icon.setImageDrawable(ResourceUtils.getDrawable(icon.getContext(), R.drawable.text_image_background));
        }

        if (uploadTextView != null) {
            // Clearing first stops spans from the item this holder showed before from piling up.
            // render then draws the new span.
            uploadTextView.clear();
            uploadTextView.addSpan(new BabushkaText.Span.Builder(name).setColor(usernameColor).build());

            // infoTv is only updated inside this block, so a layout with an info line but no text
            // view leaves that line as it was.
            if (infoTv != null) {
                infoTv.setText(thing.getId());
                infoTv.setVisibility(View.VISIBLE);
            }

            uploadTextView.render();
        }

        if (icon != null) {
            // Set rounded corners
            MultiTransformation<Bitmap> transformations = new MultiTransformation<>(
                    new CenterCrop(),
                    new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)
            );

            String url = thing.getId();

            // asBitmap is needed because the transformation is typed for Bitmap.
            imageLoader.asBitmap()
                    .load(url)
                    .transform(transformations)
                    .into(icon);

        }
    }
}
