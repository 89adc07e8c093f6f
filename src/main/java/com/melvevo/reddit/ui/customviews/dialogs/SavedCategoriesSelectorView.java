/*
 * Shows the account's saved categories as a tappable list and reports the chosen one through a
 * listener. Construction inflates and binds the views and starts a background load. When loading
 * finishes, the list field is replaced by the result and the recycler view, its empty state and a
 * new adapter are set up. A row tap reads the category at its position and passes it on only if a
 * listener is set at that moment, so setCallback can be called any time after construction.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.account.AccountDataManager;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SavedCategoriesSelectorView extends LinearLayout {

    @BindView(R.id.recycler_view) EmptyRecyclerView recyclerView;
    @BindView(R.id.empty_view) TextView emptyView;
    @BindView(R.id.progress_wheel) ProgressWheel progressWheel;

    /**
     * Starts empty and is swapped for a non-null load result rather than copied into. The adapter
     * reads this field on every call, so it sees the new list.
     */
    List<String> categories = new ArrayList<>();

    public SavedCategoriesSelectorView(Context context) {
        super(context);
        initView();
    }

    /**
     * Initialize views and load the categories
     */
    private void initView() {
        inflate(getContext(), R.layout.dialog_base_list, SavedCategoriesSelectorView.this);
        ButterKnife.bind(this);

        // Started after binding, because onPreExecute runs within execute and shows the
        // already-bound progress wheel.
        new LoadCategoriesTask().execute();
    }

    private class LoadCategoriesTask extends AsyncTask<Void, Void, List<String>> {
        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                AccountDataManager instance = AccountDataManager.peekInstance();
                return instance.getSavedCategories();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            progressWheel.setVisibility(View.GONE);
            // On null the empty list stays in place, and the list is still set up so the
            // empty-state text can appear.
            if (result != null) {
                categories = result;
            }
            setupRecyclerView();
        }
    }

    /**
     * Adapter
     */

    private void setupAdapter() {
        // A new adapter is created each time, reading the current categories field.
        RecyclerView.Adapter adapter = new CategoriesAdapter();

        recyclerView.setAdapter(adapter);
    }


    protected class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The position comes from the recycler view and is within 0 to getItemCount() minus
            // one.
            String category = categories.get(position);
            holder.text.setText(category);
        }



        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_generic_link, viewGroup, false);

            MyViewHolder viewHolder = new MyViewHolder(itemView);

            return viewHolder;
        }



        @Override
        public int getItemCount() {
            return categories.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.text_link) TextView text;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Checked at tap time, so taps made before setCallback are dropped.
                if (listener != null) {
                    int position = getBindingAdapterPosition();
                    // NO_ID is -1, so a holder with no current position does nothing.
                    if (position != RecyclerView.NO_ID) {
                        String category = categories.get(position);
                        listener.onCategorySelected(category);
                    }
                }
            }
        }
    }

    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The empty-state text is set before it is handed to the list, together with the layout
        // manager and the adapter.
        emptyView.setText(R.string.no_blogs_found);
        recyclerView.setEmptyView(emptyView);

        setupAdapter();
    }

    /**
     * Callback
     */

    public interface CategorySelectedListener {
        void onCategorySelected(String category);
    }

    /**
     * Null until setCallback is called; while it is null, row taps are ignored.
     */
    CategorySelectedListener listener;

    public void setCallback(CategorySelectedListener listener) {
        this.listener = listener;
    }
}
