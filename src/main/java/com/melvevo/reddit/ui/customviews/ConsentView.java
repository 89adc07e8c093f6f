/*
 * Frame layout whose consent text and agree and disagree button fields are filled by its
 * ButterKnife binding class. It also declares a ConsentListener type and a setter taking one.
 */
package com.melvevo.reddit.ui.customviews;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvevo.reddit.R;

public class ConsentView extends FrameLayout {
    @BindView(R.id.consent_popup)
    LinkTextView linkTextView;
    @BindView(R.id.consent_popup_agree)
    TextView agreeButton;
    @BindView(R.id.consent_popup_disagree)
    TextView disagreeButton;

    public interface ConsentListener {
    }

    public void setConsentListener(ConsentListener listener) {
    }

    protected ConsentView() {
        super(null);
    }
}
