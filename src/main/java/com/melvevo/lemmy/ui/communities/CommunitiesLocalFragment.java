/*
 * A variant of CommunitiesFragment that forces the Local listing type once its view is built.
 */
package com.melvevo.lemmy.ui.communities;

import app.util.ListingTypeOption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvevo.lemmy.datatypes.enums.ListingType;

public class CommunitiesLocalFragment extends CommunitiesFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value is set after super.onCreateView has registered the view-scoped observers, so
        // the listing-type observer sees it and requests a refresh with Local.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        viewModel.listingType().setValue(new ListingTypeOption(ListingType.Local));

        return rootView;
    }
}
