/*
 * Butter Knife binding for an award row holder. The constructor fills the name, count, description
 * and icon views from the source view, each looked up as a required view of the stated type, and
 * unbind sets all four back to null.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.ui.customviews.BabushkaText;

public class AwardsListView$AwardAdapter$AwardViewHolder_ViewBinding implements Unbinder {
    private AwardsListView.AwardAdapter.AwardViewHolder target;

    public AwardsListView$AwardAdapter$AwardViewHolder_ViewBinding(AwardsListView.AwardAdapter.AwardViewHolder target, View source) {
        this.target = target;

        target.awardNameTv = Utils.findRequiredViewAsType(source, 2131362076, "field 'awardNameTv'", BabushkaText.class);
        target.awardCountTv = Utils.findRequiredViewAsType(source, 2131362070, "field 'awardCountTv'", TextView.class);
        target.awardDescriptionTv = Utils.findRequiredViewAsType(source, 2131362071, "field 'awardDescriptionTv'", TextView.class);
        target.awardIcon = Utils.findRequiredViewAsType(source, 2131362072, "field 'awardIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        AwardsListView.AwardAdapter.AwardViewHolder target = this.target;
        // The target is nulled first, so unbind works once; calling it again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.awardNameTv = null;
        target.awardCountTv = null;
        target.awardDescriptionTv = null;
        target.awardIcon = null;
    }
}
