/*
 * A bottom sheet with two buttons that report a yes or no choice to its host. The host must
 * implement ProListener, which is checked when the fragment attaches, and the reference is dropped
 * on detach. The learn button sends true and the dismiss button sends false; neither handler
 * closes the sheet.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvevo.reddit.R;

public class ProBottomSheetFragment extends BottomSheetDialogFragment {

    private ProBottomSheetFragment.ProListener listener;

    public interface ProListener {
        void onBottomSheetPro(boolean value);
    }

    public static ProBottomSheetFragment newInstance() {
        ProBottomSheetFragment fragment = new ProBottomSheetFragment();
        // An empty argument bundle is attached, and no value is read from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is the context the fragment attaches to. Any context that does not implement
        // ProListener fails at attach time instead of on the first click.
        if (context instanceof ProBottomSheetFragment.ProListener) {
            listener = (ProBottomSheetFragment.ProListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BottomSheetProListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach are ignored by the null checks in the
        // button handlers.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();

        View v = inflater.inflate(R.layout.bottom_sheet_pro, container, false);

        v.findViewById(R.id.pro_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomSheetPro(true);
                }
            }
        });

        v.findViewById(R.id.pro_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomSheetPro(false);
                }
            }
        });

        return v;
    }
}
