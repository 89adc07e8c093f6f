/*
 * Lets the user reshare an existing post. The post arrives as a parcelable extra in the launching
 * intent and is shown read-only in a crosspost preview. Its title fills the title field when that
 * field is empty. The post is always sent as a link kind with an empty text or URL, the source
 * post's permalink as additional text and no image uploader, so content validation always passes.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.Uploader;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.CrosspostSubmissionView;

import java.io.File;

import net.dean.jraw.managers.SubmissionKind;

public class SubmitCrosspostFragment extends SubmitAbsctractFragment {

    @BindView(R.id.disable_click_view)
    View disableClickView;
    @BindView(R.id.submission)
    View submissionView;
    @BindView(R.id.crosspost_view)
    CrosspostSubmissionView crosspostSubmissionView;

    SubmissionModel submission;

    @Override
    public SubmissionModel getSubmissionModel() {
        return submission;
    }

    @Override
    public SubmissionKind getSubmissionKind() {
        return SubmissionKind.LINK;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submission_crosspost;
    }

    /**
     * The overlay swallows taps and long presses, and returning true from onLongClick marks the
     * event as handled, so the preview underneath cannot be pressed or long-pressed.
     */
    @Override
    public void setupSubclassViews() {

        // Disable view interaction
        disableClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing
            }
        });
        disableClickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Does nothing
                return true;
            }
        });
    }

    @Override
    void handleIntent(Intent intent) {
        // The extra is stored whatever it holds. Only a non-null submission that reports itself as
        // crossposted fills the preview and possibly the title. Otherwise both are left untouched.
        submission = intent.getParcelableExtra("submission");
        if (submission != null && submission.isCrossPosted()) {
            crosspostSubmissionView.setSubmission(submission);

            // Text already in the title field wins, so handling the intent again never overwrites
            // what the field holds.
            if (titleEditText != null && TextUtils.isEmpty(titleEditText.getText())) {
                titleEditText.setText(submission.getTitle2());
            }
        }
    }

    @Override
    protected void onImagePicked(File imageFile) {
        // Ignore
    }

    @Override
    public String getTextOrUrl() {
        return "";
    }

    @Override
    protected Uploader getImageUploader() {
        return null;
    }

    @Override
    public boolean isContentValid() {
        return true;
    }

    @Override
    public String getAdditionalText() {
        // Reads the permalink from the submission captured in handleIntent.
        return submission.getPermalink2();
    }
}
