/*
 * Inbox tab that shows the shared view model's mentions list and loads mentions when setLoading is
 * called.
 */
package com.melvevo.lemmy.ui.inbox;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class MentionsFragment extends InboxFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.getMentions().observe(getViewLifecycleOwner(), messages -> {
            hideLoadingIndicators();

            // On each change, the indicators stop and then all items are replaced with a copy of
            // the list.
            adapter.setItems(new ArrayList<>(messages));
        });
    }

    @Override
    protected void setLoading(boolean loading) {
        hideEmptyView();
        setMentionsLoading(loading);
    }
}
