/*
 * Generated ButterKnife binding that ButterKnife.bind uses to fill the activity's three view
 * fields. Construction looks up each view with Utils.findRequiredViewAsType, which fails if a view
 * is missing or of the wrong type. unbind nulls the fields and the stored target; calling it twice
 * throws.
 */
package com.melvevo.reddit.ui.preferences;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class SettingsSearchActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private SettingsSearchActivity target;

    public SettingsSearchActivity_ViewBinding(SettingsSearchActivity target, View source) {
        // The parent class binds the toolbar views first.
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.settings_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        SettingsSearchActivity target = this.target;
        // The target is nulled after the first call, so a second unbind ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.searchEditText = null;
        target.clearButton = null;

        super.unbind();
    }
}
