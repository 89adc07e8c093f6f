package com.melvevo.lemmy.ui.inbox;

import android.os.Bundle;
import android.view.View;

import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Private messages as conversations: one row per person with the newest message, opening the
 * thread with that person.
 */
public class InboxChatFragment extends InboxFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.getPrivateMessages().observe(getViewLifecycleOwner(), messages -> {
            hideLoadingIndicators();

            // The list is newest first, so the first message with each person is the one shown.
            Map<String, MessageModel> conversations = new LinkedHashMap<>();
            for (MessageModel message : messages) {
                String personId = message.getDisplayPerson().getId();
                if (!conversations.containsKey(personId)) {
                    conversations.put(personId, message);
                }
            }
            adapter.setItems(new ArrayList<>(conversations.values()));
        });
    }

    @Override
    protected void setLoading(boolean loading) {
        hideEmptyView();
        setMessagesLoading(loading);
    }

    @Override
    public void onMessageClick(MessageModel message, int position) {
        ActivityLauncher.openThread(getContext(), message.getDisplayPerson());
    }
}
