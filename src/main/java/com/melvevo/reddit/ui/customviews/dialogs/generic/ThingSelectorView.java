/*
 * Shows a vertical list of things passed in at construction and reports the one the user taps
 * through a listener, while subclasses create and fill each row view. The constructor stores the
 * list, then inflates the layout and binds views, and only after that builds the list setup, so
 * recyclerView is set before it is used. Each row holder keeps the thing it was last bound to, so
 * a tap reports the item currently shown in that row.
 */
package com.melvevo.reddit.ui.customviews.dialogs.generic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.account.ImageLoader;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.List;

/**
 * Base view that shows a list of things and reports the one the user selects.
 */
public abstract class ThingSelectorView<T extends ThingModel, E extends View>
        extends LinearLayout {

    public interface ThingSelectListener<T extends ThingModel> {
        void onThingSelected(T item);
    }

    /**
     * Must be set through setCallback before any row is tapped, because the click handler calls it
     * with no null check.
     */
    ThingSelectListener<T> callback;
    /**
     * The adapter reads this same list reference for both row count and row contents.
     */
    List<T> things;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    ThingAdapter adapter;

    public ThingSelectorView(Context context, boolean isInFrame, List<T> things) {
        super(context);

        // When true, equal left and right padding is added from a dimension resource, with no top
        // or bottom padding.
        if (isInFrame) {
            int padding = getResources().getDimensionPixelSize(2131166251);
            setPadding(padding, 0, padding, 0);
        }

        this.things = things;

        // Runs after things is assigned, so the adapter built during setup already sees the list.
        initView();
    }

    /**
     * Inflates the layout, binds the views and sets up the list.
     */
    private void initView() {
        View.inflate(getContext(), 2131558995, this);
        // Must follow the inflate call, because binding looks up recycler_view in the view tree
        // just added to this layout.
        ButterKnife.bind(this);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new ThingAdapter(ImageLoader.with(this));
        recyclerView.setAdapter(adapter);
    }


    public void setCallback(ThingSelectListener<T> callback) {
        this.callback = callback;
    }

    protected abstract E createItemView(Context context);

    protected abstract void bindItemView(E item, T thingModel);


    //region ThingViewHolder
    protected class ThingAdapter extends RecyclerView.Adapter<ThingViewHolder> {

        private final RequestManager requestManager;

        public ThingAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        public void onBindViewHolder(ThingViewHolder holder, final int position) {
            // The position indexes straight into things, so row order matches list order.
            holder.bind(things.get(position));
        }

        @Override
        public ThingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row view comes from the subclass's createItemView, so each holder's itemView
            // is an E.
            final ThingViewHolder holder = new ThingViewHolder(createItemView(parent.getContext()));
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of failing.
            return things != null ? things.size() : 0;
        }
    }

    public class ThingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind, so the single click listener set in the constructor reports the
         * current item after a row is recycled.
         */
        T thing;

        public ThingViewHolder(E itemView) {
            super(itemView);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onThingSelected(thing);
                }
            });
        }

        public void bind(T thing) {
            this.thing = thing;
            // This cast holds because onCreateViewHolder builds every holder from createItemView.
            bindItemView((E) itemView, thing);
        }
    }

    //endregion
}
