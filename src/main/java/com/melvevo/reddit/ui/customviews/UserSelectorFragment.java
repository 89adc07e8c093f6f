/*
 * A bottom sheet that hosts a UserSelectorView and wires it to the host that attached the
 * fragment, which must implement UserSelectorView.Callback2. The callback is captured in onAttach
 * and handed to the view in onCreateView.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.dialogs.UserSelectorView;

public class UserSelectorFragment extends BottomSheetDialogFragment {

    private UserSelectorView.Callback2 listener;

    public static UserSelectorFragment newInstance() {
        return new UserSelectorFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails here at attach time, not later when
        // the view calls it.
        if (context instanceof UserSelectorView.Callback2) {
            listener = (UserSelectorView.Callback2) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement UserSelectorListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach, so a view created after a later attach receives that host's callback.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.bottom_sheet_user, container, false);

        UserSelectorView userSelectorView = v.findViewById(R.id.user_selector_view);
        userSelectorView.setCallback(listener);

        return v;
    }
}
