/*
 * Shows an image's title and description below the picture, preferring the HTML form of the
 * description when there is one. The constructor inflates the layout, binds the two text views and
 * sets up link handling. setInfo applies the title and comment typefaces from settings, hides any
 * part that has no text and fills the rest. Like the comment variant, it is used only through the
 * InfoView methods.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.settings.SettingsUtils;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import infoview.InfoView;

public class ImageGenericInfoView extends FrameLayout implements InfoView {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.text)
    LinkTextView descTv;

    ImageModel model;

    public ImageGenericInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.image_info_generic, this);
        // Binding must come before the handler calls below, because descTv is null until then.
        ButterKnife.bind(this);

        // One handler receives clicked URLs and the other is set as the link handler with a false
        // flag, the same setup CommentInfoView uses.
        descTv.setLinkClickedListener(new UrlLinkHandler(getContext()));
        descTv.setLinkHandler(new LinkHandler(getContext()), false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setInfo(ImageModel model) {
        // Stored but not read again anywhere in this class.
        this.model = model;

        String title = model.getTitle();
        String description = model.getDescription();
        String descriptionHtml = model.getDescriptionHtml();

        // Typefaces are fetched from settings on each setInfo, so a changed font setting shows up
        // the next time info is set.
        Typeface commentsTypeface = SettingsUtils.getInstance().getCommentsTypeface(getContext());
        Typeface titlesTypeface = SettingsUtils.getInstance().getTitleTypeface(getContext());

        titleTv.setTypeface(titlesTypeface);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        titleTv.setText(title);

        descTv.setTypeface(commentsTypeface);
        // The description view is hidden only when both the plain and HTML descriptions are empty
        // or null; one of them is enough to show it.
        descTv.setVisibility(TextUtils.isEmpty(description) && TextUtils.isEmpty(descriptionHtml) ? View.GONE : View.VISIBLE);

        // HTML wins when present. For example, with description "a" and descriptionHtml
        // "<b>a</b>", the HTML is rendered and the plain text is ignored.
        if (!TextUtils.isEmpty(descriptionHtml)) {
            descTv.setTextHtml(descriptionHtml);
        } else {
            descTv.setText(description);
        }
    }


    /**
     * The tap listener from ImageModelFragment is forwarded to the description text view.
     */
    @Override
    public void setParentClickListener(OnClickListener listener) {
        descTv.setParentClickListener(listener);
    }

}
