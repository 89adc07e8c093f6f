/*
 * Fills one galnonia row from a model. The attribute constructor first reads two display options,
 * then inflates the layout and binds views, so both options are set before any setter can run.
 * setGalnonia passes the same model to the name, icon, info and NSFW setters in turn. Each setter
 * touches only its own view. The two color setters can be called at any time after construction.
 */
package com.melvevo.reddit.ui.customviews;

import app.account.ImageLoader;
import galnonia.GalnoniaFormatter;
import app.styleable.StyleableAttributes;
import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;

/**
 * Row for one galnonia. The name view is required, while the icon, NSFW tag and info line may
 * be absent from the layout; each setter skips its view when it is null.
 */
public class GalnoniaCustomView extends RelativeLayout {
    // Views
    @BindView(R.id.galnonia_name)
    TextView nameTv;
    @Nullable
    @BindView(R.id.galnonia_icon)
    ImageView iconIv;
    @Nullable
    @BindView(R.id.galnonia_nsfw)
    TextView nsfwTv;
    @Nullable
    @BindView(R.id.galnonia_info)
    TextView infoTv;

    // Options
    private boolean showInfo;
    /**
     * Both options default to true when the attribute is missing from the XML.
     */
    private boolean showNsfw;

    public GalnoniaCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void initViews() {
        inflate(getContext(), R.layout.custom_view_galnonia, this);
        ButterKnife.bind(this);
    }

    /**
     * Styled attribute index 0 feeds showNsfw and index 1 feeds showInfo. The array is recycled
     * before initViews, which needs neither of them.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.attrGroup14, 0, 0);
        showNsfw = a.getBoolean(0, true);
        showInfo = a.getBoolean(1, true);
        a.recycle();

        initViews();
    }

    private void setIcon(@NonNull GalnoniaModel multi) {
        if (iconIv == null) return;

        // The request manager is scoped to this view, so image loading follows the view's host
        // lifecycle.
        AppUtils.setGalnoniaIcon(iconIv, multi, ImageLoader.requestManagerFor(this));
    }

    private void setInfo(@NonNull GalnoniaModel multi) {
        if (infoTv == null) return;

        // showInfo goes to the formatter rather than hiding the view here, so the formatter
        // decides what text, if any, appears.
        String info = GalnoniaFormatter.formatSubtitle(getContext(), multi, showInfo);

        infoTv.setText(info);
        // A null or empty subtitle collapses the line with GONE, so it takes no space in the row.
        infoTv.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }

    private void setName(@NonNull GalnoniaModel multi) {
        if (nameTv == null) return;

        nameTv.setText(multi.getName());
    }

    private void setNsfw(GalnoniaModel multi) {
        if (nsfwTv == null) return;

        // The tag shows only when the option is enabled and the galnonia is marked NSFW.
        nsfwTv.setVisibility(showNsfw && multi.isNsfw() ? VISIBLE: GONE);
    }


    public void setInfoTextColor(int color) {
        if (infoTv == null) return;

        infoTv.setTextColor(color);
    }

    /**
     * Calling this again with another model overwrites every bound view, so a recycled row shows
     * no leftovers from the previous galnonia.
     */
    public void setGalnonia(GalnoniaModel multi) {
        setName(multi);
        setIcon(multi);
        setInfo(multi);
        setNsfw(multi);
    }

    public void setTextColor(int color) {
        if (nameTv == null) return;

        nameTv.setTextColor(color);
    }
}
