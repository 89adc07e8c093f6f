/*
 * Same flair row as its parent, but for user flair: rich rendering defaults to the user-flair
 * emoji setting, and the text uses the UserFlairText style.
 */
package com.melvevo.reddit.models.reddit;

import app.settings.SettingsUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.melvevo.reddit.R;

public class RichUserFlairView extends RichFlairView {

    public RichUserFlairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isRichFlairEnabled() {
        return SettingsUtils.getInstance().isUserFlairEmojis();
    }

    @Override
    protected int getTextStyleRes() {
        return R.style.UserFlairText;
    }

}
