/*
 * Holds one instance row and reports clicks on it. bind stores the InstanceModel and hands it to
 * InstanceView with the given RequestManager. A click on the row calls onInstanceSelected, and a
 * click on the optional delete view calls onInstanceLongClicked. Both report whatever instance was
 * bound last.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.shared.InstanceSelectionListener;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.instance.InstanceModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.InstanceView;

public class InstanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    InstanceSelectionListener callback;

    InstanceModel instance;

    @BindView(R.id.instance_view)
    InstanceView instanceView;

    /**
     * Layouts without instance_delete leave this null, so the delete listener is attached only
     * when the view exists.
     */
    @Nullable
    @BindView(R.id.instance_delete)
    View instanceDelete;

    public InstanceViewHolder(View itemView, final InstanceSelectionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);

        if (instanceDelete != null) {
            instanceDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the instance field at click time, so it reports the item bound
                    // most recently, not the one present at construction.
                    listener.onInstanceLongClicked(instance);
                }
            });
        }

        callback = listener;
    }

    public void bind(InstanceModel item, RequestManager requestManager) {
        instance = item;
        instanceView.bind(item, requestManager);
    }


    @Override
    public void onClick(View v) {
        if (callback != null) {
            // instance stays null until bind runs, so a click before any bind reports null.
            callback.onInstanceSelected(instance);
        }
    }
}
