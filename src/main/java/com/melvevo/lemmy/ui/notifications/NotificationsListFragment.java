/*
 * Concrete notifications list that shows whatever list the shared view model publishes and turns
 * each load request into a view model load call with the next-page flag.
 */
package com.melvevo.lemmy.ui.notifications;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListFragment extends NotificationsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered after super.onViewCreated, which is what assigns viewModel; each emission
        // stops the loading indicators and hands the adapter a fresh copy of the list.
        viewModel.getNotifications().observe(getViewLifecycleOwner(), new Observer<List<NotificationModel>>() {
            @Override
            public void onChanged(List<NotificationModel> listings) {
                hideLoadingIndicators();
                adapter.setItems(new ArrayList<>(listings));
            }
        });
    }

    @Override
    protected void loadData(boolean nextPage) {
        // Hides the empty view and starts the progress view before asking for data, so the
        // indicator shows until the observer fires.
        hideEmptyState();
        setLoadingState(nextPage);
    }
}
