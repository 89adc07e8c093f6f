/*
 * A bottom sheet fragment that lists menu options and reports the picked one to its host.
 * newInstance stores the options in the fragment arguments under "options", so they survive
 * re-creation of the fragment; onCreateView reads them back and hands them to a MenuView. The host
 * Context must implement the listener: onAttach takes it or throws, and onDetach clears it so
 * later selections are dropped.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

public class MenuBottomSheetDialog extends BottomSheetDialogFragment {

    private BottomSheetMenuListener listener;
    private ArrayList<MenuOption> options;

    public interface BottomSheetMenuListener {
        void onMenuOptionSelected(MenuOption option);
    }

    public static MenuBottomSheetDialog newInstance(List<MenuOption> options) {
        MenuBottomSheetDialog fragment = new MenuBottomSheetDialog();

        Bundle args = new Bundle();
        // The cast requires the list passed in to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        args.putParcelableArrayList("options", (ArrayList<MenuOption>) options);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BottomSheetMenuListener) {
            listener = (BottomSheetMenuListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BottomSheetMenuListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get arguments
        if (getArguments() != null) {
            // Without arguments, options keeps its current value (null on a fresh instance), and
            // that value is what the MenuView receives.
            options = getArguments().getParcelableArrayList("options");
        }

        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                if (listener != null) {
                    listener.onMenuOptionSelected(option);
                }
            }
        });
        menuView.setMenuOptions(options);
        return menuView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
