/*
 * ButterKnife binding for UserKarmaView. The constructor finds each of the seven text views in
 * source by id and stores it in the matching field, throwing if one is missing or is not a
 * TextView. unbind nulls the same fields and can run only once, because it clears the target first
 * and throws IllegalStateException on a repeat call.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class UserKarmaView_ViewBinding implements Unbinder {
    private UserKarmaView target;

    public UserKarmaView_ViewBinding(UserKarmaView target, View source) {
        this.target = target;

        target.karmaTv = Utils.findRequiredViewAsType(source, R.id.user_karma_total, "field 'karmaTv'", TextView.class);
        target.commentKarmaTv = Utils.findRequiredViewAsType(source, R.id.user_karma_comment, "field 'commentKarmaTv'", TextView.class);
        target.linkKarmaTv = Utils.findRequiredViewAsType(source, R.id.user_karma_link, "field 'linkKarmaTv'", TextView.class);
        target.awarderKarmaTv = Utils.findRequiredViewAsType(source, R.id.user_karma_awarder, "field 'awarderKarmaTv'", TextView.class);
        target.awardeeKarmaTv = Utils.findRequiredViewAsType(source, R.id.user_karma_awardee, "field 'awardeeKarmaTv'", TextView.class);
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'ageTv'", TextView.class);
        target.cakeDayTv = Utils.findRequiredViewAsType(source, R.id.user_cake_day, "field 'cakeDayTv'", TextView.class);
    }

    @Override
    public void unbind() {
        UserKarmaView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this, the setters that check their view for null skip their work; setCakeDay
        // checks only its text argument.
        this.target = null;

        target.karmaTv = null;
        target.commentKarmaTv = null;
        target.linkKarmaTv = null;
        target.awarderKarmaTv = null;
        target.awardeeKarmaTv = null;
        target.ageTv = null;
        target.cakeDayTv = null;
    }
}
