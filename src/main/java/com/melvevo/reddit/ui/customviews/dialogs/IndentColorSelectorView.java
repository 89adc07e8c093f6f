/*
 * Shows a vertical list of comment indent palettes so the user can pick one. Construction inflates
 * the layout, binds the RecyclerView and loads eleven palettes from int-array resources. If the
 * user's current comment colors match none of those palettes, they are added in front. Each row is
 * a ColorPatternView that draws one palette. Tapping a row passes that palette's int[] to the
 * ColorSelectedListener. The listener is read at click time, so setCallback may come after
 * construction.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.settings.SettingsUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.ColorPatternView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndentColorSelectorView extends LinearLayout {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    ColorAdapter adapter;

    /**
     * Palettes in display order. Adapter positions index straight into this list, so any later
     * change needs a matching adapter notification.
     */
    List<int[]> colorSets;

    ColorSelectedListener callback;

    /**
     * The only constructor takes a Context alone, so this view is built in code rather than
     * inflated from XML.
     */
    public IndentColorSelectorView(Context context) {
        super(context);

        setUp();
    }

    private void setUp() {
        // Inflating with this as root attaches the layout as children; ButterKnife.bind must
        // follow, or recyclerView would not be found.
        inflate(getContext(), R.layout.view_indent_colors_selector, this);
        ButterKnife.bind(this);

        colorSets = new ArrayList<>();
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_beers));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_bread));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_bag_silk));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_ocean));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_trainer));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_cocachoco));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_all_bright));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_lollipop));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_teal_light));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_purple_gradient));
        colorSets.add(getContext().getResources().getIntArray(R.array.indent_colors_purple));
        // Add the current
        int[] current = SettingsUtils.getInstance().getCommentColors(getContext());
        // Arrays.equals compares element by element. If current equals the ocean array, the list
        // stays at eleven; otherwise current becomes position 0 and the list holds twelve.
        boolean hasColor = false;
        for (int[] colors: colorSets) {
            if (Arrays.equals(current, colors)) {
                hasColor = true;
            }
        }
        if (!hasColor) {
            colorSets.add(0, current);
        }

        // The adapter is built only after colorSets is complete, so its first count includes the
        // inserted current palette.
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);

        adapter = new ColorAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setCallback(ColorSelectedListener callback) {
        this.callback = callback;
    }

    protected class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        @Override
        public void onBindViewHolder(ColorViewHolder holder, final int position) {
            // The position maps directly to colorSets, so row 0 is the current palette whenever it
            // was inserted.
            holder.patternView.setPattern(colorSets.get(position));
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ColorPatternView view = new ColorPatternView(getContext());
            return new ColorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return colorSets.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ColorPatternView patternView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                // This cast holds because onCreateViewHolder always passes in a ColorPatternView.
                patternView = (ColorPatternView) itemView;
                // The listener is attached once per holder, but holders are reused across rows, so
                // onClick looks up the position when the click happens.
                patternView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    int pos = this.getBindingAdapterPosition();
                    // getBindingAdapterPosition yields NO_POSITION when the holder has no adapter
                    // position, and this guard keeps colorSets.get from receiving it.
                    if (pos != RecyclerView.NO_POSITION) {
                        callback.onColorSelected(colorSets.get(pos));
                    }
                }
            }
        }
    }

    /**
     * onColorSelected receives the same array object held in colorSets, not a copy made here.
     */
    public interface ColorSelectedListener {
        void onColorSelected(int[] colors);
    }
}
