/*
 * Search results for people. loadPage shows loading and asks the shared SearchViewModel for users.
 * The observer added after the base view is built hides the indicators and swaps in each new list
 * of persons.
 */
package com.melvevo.lemmy.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.melvevo.lemmy.ui.person.PersonModel;

import java.util.ArrayList;
import java.util.List;

public class PersonSearchFragment extends SearchFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Registered after super.onCreateView so that the adapter it fills already exists. Each
        // emission replaces all items with a copy.
        viewModel.getUserResults().observe(getViewLifecycleOwner(), new Observer<List<PersonModel>>() {
            @Override
            public void onChanged(List<PersonModel> persons) {
                hideLoading();
                adapter.setItems(new ArrayList<>(persons));
            }
        });

        return v;
    }

    @Override
    protected void loadPage(boolean nextPage) {
        showLoading();
        fetchPeople(nextPage);
    }
}
