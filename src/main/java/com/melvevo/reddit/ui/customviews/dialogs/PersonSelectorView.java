/*
 * Lists a caller-supplied list of PersonModel items in a vertical RecyclerView. All rows share one
 * RequestManager created for this view and passed through the adapter into each holder's bind.
 * Rows come from item_person and are PersonViewHolder instances. Each holder receives the view's
 * PersonListener when it is created. Selection and deletion therefore reach whichever listener was
 * set before that holder was made.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.account.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;

import java.util.List;

public class PersonSelectorView extends LinearLayout {

    @BindView(2131362988)
    RecyclerView recyclerView;

    PersonAdapter adapter;
    PersonListener callback;

    /**
     * The list is held by reference, not copied. It may be null, and the adapter then shows no
     * rows.
     */
    List<PersonModel> persons;

    public PersonSelectorView(Context context, boolean withPadding, List<PersonModel> persons) {
        super(context);

        if (withPadding) {
            // The padding applies only to the left and right edges; top and bottom stay zero.
            int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }

        // The list is assigned before setUp, so the adapter attached there already sees it.
        this.persons = persons;

        setUp();
    }

    private void setUp() {
        inflate(getContext(), R.layout.view_persons_selector, this);
        ButterKnife.bind(this);

        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);

        // One RequestManager serves every row instead of one per holder.
        final RequestManager requestManager = ImageLoader.requestCreator(this);
        adapter = new PersonAdapter(requestManager);
        recyclerView.setAdapter(adapter);
    }

    public void setCallback(PersonListener callback) {
        this.callback = callback;
    }

    /**
     * onPersonDeleted comes from a row's person_delete view, and only in layouts that contain it.
     */
    public interface PersonListener {
        void onPersonSelected(PersonModel item);

        void onPersonDeleted(PersonModel item);
    }

    protected class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RequestManager requestManager;

        public PersonAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return persons != null ? persons.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PersonViewHolder) holder).bind(persons.get(position), requestManager);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_person, parent, false);
            // callback is read here, when the holder is created. A holder made before setCallback
            // keeps the listener that was current then, because PersonViewHolder stores it.
            return new PersonViewHolder(view, callback);
        }
    }
}
