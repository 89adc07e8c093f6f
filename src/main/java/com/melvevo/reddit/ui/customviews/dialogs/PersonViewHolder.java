/*
 * Holds one person row and reports clicks on it. bind stores the PersonModel and passes it to
 * PersonView with the shared RequestManager. A click on the row calls onPersonSelected, and a
 * click on the optional delete view calls onPersonDeleted. Both report the person bound last.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.PersonView;

public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    PersonSelectorView.PersonListener callback;

    PersonModel person;

    @BindView(R.id.person_view)
    PersonView personView;

    /**
     * This stays null in layouts without person_delete, so its listener is attached only when the
     * view exists.
     */
    @Nullable
    @BindView(R.id.person_delete)
    View personDelete;

    public PersonViewHolder(View itemView, final PersonSelectorView.PersonListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);

        if (personDelete != null) {
            personDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the person field at click time, so a reused holder reports its
                    // current item.
                    listener.onPersonDeleted(person);
                }
            });
        }

        callback = listener;
    }

    public void bind(PersonModel item, RequestManager requestManager) {
        person = item;
        personView.setPerson(item, requestManager);
    }


    @Override
    public void onClick(View v) {
        if (callback != null) {
            // person is null until bind runs, so a click before any bind reports null.
            callback.onPersonSelected(person);
        }
    }
}
