/*
 * Turns post-report views from the API into report models. Each model carries a SubmissionModel
 * built from the reported post, so the report holds the post itself. fromView copies the
 * community, creators, counts and the user's state onto the submission, and the report's reason,
 * resolved state, times and optional resolver onto the model. Equality extends ReportModel's by
 * also comparing the submission.
 */
package com.melvevo.reddit.models.reddit;

import com.melvevo.lemmy.datatypes.PostReportView;
import com.melvevo.lemmy.ui.person.PersonModel;

import app.avatars.UserTextFormatter;

import java.util.ArrayList;
import java.util.List;

public class PostReportModel extends ReportModel {
    private SubmissionModel submission;

    /**
     * Expects the view's post_report, community, creator, post, post_creator and counts to be
     * non-null; only the resolver and my_vote are checked. Both published and updated go through
     * UserTextFormatter.parseTimeMillis.
     */
    public static PostReportModel fromView(PostReportView postReportView) {
        PostReportModel model = new PostReportModel();
        model.setId(String.valueOf(postReportView.getPost_report().getId()));
        model.setSubreddit(new SubredditModel(postReportView.getCommunity()));
        model.setCreator(new PersonModel(postReportView.getCreator()));
        SubmissionModel submissionModel = new SubmissionModel(postReportView.getPost());
        submissionModel.setCreator(new PersonModel(postReportView.getPost_creator()));
        submissionModel.setCreatorName(postReportView.getPost_creator().getName());
        submissionModel.setCommunityName(postReportView.getCommunity().getName());
        submissionModel.setCommunityIcon(postReportView.getCommunity().getIcon());
        submissionModel.setCommunityBanner(postReportView.getCommunity().getBanner());
        submissionModel.setCommentCount2(postReportView.getCounts().getComments());
        submissionModel.setSubredditTitle(postReportView.getCommunity().getTitle());
        // A missing vote becomes 0, the neutral state that upvote and downvote start from.
        submissionModel.setVote(postReportView.getMy_vote() != null ? postReportView.getMy_vote() : 0);
        submissionModel.setScore(postReportView.getCounts().getScore());
        submissionModel.setSaved(postReportView.isSaved());
        submissionModel.setRead(postReportView.isRead());
        submissionModel.setHidden3(postReportView.isHidden());
        submissionModel.setSubredditActorId(UserTextFormatter.getDomain(postReportView.getCommunity().getActor_id()));
        // The report reason is also stored in the submission's authorFlair field, so the reason
        // travels with the submission.
        submissionModel.authorFlair = postReportView.getPost_report().getReason();
        // In PublicContributionModel, canModerate returns the locked flag, so this marks the
        // reported post as moderatable.
        submissionModel.setLocked(true);
        model.setSubmission(submissionModel);
        model.setReason(postReportView.getPost_report().getReason());
        model.setResolved(postReportView.getPost_report().isResolved());
        model.setPublished(UserTextFormatter.parseTimeMillis(postReportView.getPost_report().getPublished()));
        model.setUpdated(UserTextFormatter.parseTimeMillis(postReportView.getPost_report().getUpdated()));
        // An unresolved report has no resolver, and the field then stays null.
        if (postReportView.getResolver() != null) {
            model.setResolver(new PersonModel(postReportView.getResolver()));
        }
        return model;
    }

    /**
     * Null input gives an empty list; otherwise the output follows the input order.
     */
    public static List<PostReportModel> fromViews(List<PostReportView> postReportViews) {
        List<PostReportModel> models = new ArrayList<>();
        if (postReportViews != null) {
            for (PostReportView commentReportView : postReportViews) {
                models.add(fromView(commentReportView));
            }
        }
        return models;
    }

    public SubmissionModel getSubmission() {
        return submission;
    }

    public void setSubmission(SubmissionModel submission) {
        this.submission = submission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostReportModel)) return false;
        if (!super.equals(o)) return false;

        PostReportModel that = (PostReportModel) o;

        // Two reports are equal only when ReportModel's fields match and both submissions are
        // equal or both are null.
        return submission != null ? submission.equals(that.submission) : that.submission == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the submission hash into the parent's hash, matching the fields that equals
        // compares.
        result = 31 * result + (submission != null ? submission.hashCode() : 0);
        return result;
    }
}
