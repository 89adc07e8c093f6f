/*
 * Binds one icon row and reports taps on it. bind fills each view from an AppIconItem and loads
 * the drawable with Glide. The click listener set in the constructor passes the most recently
 * bound item to OnIconClickListener.
 */
package com.melvevo.reddit.ui.icons;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.RemoteConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;

public class AppIconViewHolder extends RecyclerView.ViewHolder {
    private OnIconClickListener listener;
    private AppIconItem item;

    @BindView(R.id.plugin_text)
    TextView iconText;
    @BindView(R.id.plugin_info_text)
    TextView iconInfoText;
    @BindView(R.id.plugin_icon)
    ImageView icon;
    @BindView(R.id.plugin_pro)
    TextView pro;

    public AppIconViewHolder(View itemView, OnIconClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.listener = listener;
        // item is read when the click happens, not when the listener is set. A recycled holder
        // therefore reports whichever item it was last bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconSelected(item);
                }
            }
        });
    }

    public void bind(AppIconItem item, RequestManager glide) {
        this.item = item;

        // The views are bound as optional, so any of them can be null when the layout lacks its
        // id. Each one is checked before use.
        if (iconText != null) {
            iconText.setText(item.getTitle());
        }

        if (iconInfoText != null) {
            String info = item.getInfo();
            iconInfoText.setText(info);
            // Empty or null info hides the text view entirely instead of leaving a blank line.
            iconInfoText.setVisibility(!TextUtils.isEmpty(info) ? View.VISIBLE : View.GONE);
        }

        if (pro != null) {
            // The PRO label follows the same subscriptions-enabled check that AppIconActivity uses
            // to gate pro icons.
            pro.setVisibility(RemoteConfig.isSubscriptionsEnabled() && item.isPro() ? View.VISIBLE : View.GONE);
        }

        if (icon != null) {
            glide.asBitmap()
                    .load(item.getResId())
                    .into(icon);
        }
    }

    public interface OnIconClickListener {
        void onIconSelected(AppIconItem icon);
    }
}
