/*
 * Turns a server comment-report view into a report model that wraps a CommentModel of the reported
 * comment. fromCommentReportView fills the report's own fields (id, community, creator, reason,
 * resolved flag, times and an optional resolver) and builds the nested comment from the same view;
 * fromCommentReportViews maps a list.
 */
package com.melvevo.reddit.models.reddit;

import com.melvevo.lemmy.datatypes.CommentReportView;
import com.melvevo.lemmy.ui.person.PersonModel;

import java.util.ArrayList;
import java.util.List;

import app.avatars.UserTextFormatter;

public class CommentReportModel extends ReportModel {

    private CommentModel comment;
    private SubmissionModel submission;

    /**
     * The nested comment starts from the bare comment via CommentModel(Comment); its creator comes
     * from getComment_creator, while the report's creator comes from getCreator.
     */
    public static CommentReportModel fromCommentReportView(CommentReportView commentReportView) {
        CommentReportModel commentReportModel = new CommentReportModel();
        commentReportModel.setId(String.valueOf(commentReportView.getComment_report().getId()));
        commentReportModel.setSubreddit(new SubredditModel(commentReportView.getCommunity()));
        commentReportModel.setCreator(new PersonModel(commentReportView.getCreator()));

        CommentModel commentModel = new CommentModel(commentReportView.getComment());
        commentModel.setCreator(new PersonModel(commentReportView.getComment_creator()));
        commentModel.setSubredditTitle(commentReportView.getCommunity().getTitle());
        // A null vote is stored as 0.
        commentModel.setVote(commentReportView.getMy_vote() == null ? 0 : commentReportView.getMy_vote());
        commentModel.setScore(commentReportView.getCounts().getScore());
        commentModel.setSaved(commentReportView.isSaved());
        commentModel.setSubredditActorId(UserTextFormatter.getDomain(commentReportView.getCommunity().getActor_id()));
        // The report reason is stored on the comment's authorFlair as well as on the report
        // itself.
        commentModel.authorFlair = commentReportView.getComment_report().getReason();
        commentModel.setPostName(commentReportView.getPost().getName());
        commentModel.setPostId(String.valueOf(commentReportView.getPost().getId()));
        // Every comment built here is marked locked.
        commentModel.setLocked(true);
        commentReportModel.setComment(commentModel);
        commentReportModel.setReason(commentReportView.getComment_report().getReason());
        commentReportModel.setResolved(commentReportView.getComment_report().isResolved());
        commentReportModel.setPublished(UserTextFormatter.parseTimeMillis(commentReportView.getComment_report().getPublished()));
        commentReportModel.setUpdated(UserTextFormatter.parseTimeMillis(commentReportView.getComment_report().getUpdated()));
        // The resolver stays unset when the view carries none.
        if (commentReportView.getResolver() != null) {
            commentReportModel.setResolver(new PersonModel(commentReportView.getResolver()));
        }
        return commentReportModel;
    }

    /**
     * A null list gives an empty list, never null.
     */
    public static List<CommentReportModel> fromCommentReportViews(List<CommentReportView> postReportViews) {
        List<CommentReportModel> commentReportModels = new ArrayList<>();
        if (postReportViews != null) {
            for (CommentReportView commentReportView : postReportViews) {
                commentReportModels.add(fromCommentReportView(commentReportView));
            }
        }
        return commentReportModels;
    }

    public CommentModel getComment() {
        return comment;
    }

    public void setComment(CommentModel comment) {
        this.comment = comment;
    }

    /**
     * Equal only when the parent's equals holds and both comment and submission match, two nulls
     * counting as a match; comments compare by id only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof CommentReportModel)) { return false; }
        if (!super.equals(o)) { return false; }

        CommentReportModel that = (CommentReportModel) o;

        if (comment != null ? !comment.equals(that.comment) : that.comment != null) { return false; }
        return submission != null ? submission.equals(that.submission) : that.submission == null;
    }

    /**
     * Mixes in the same fields as equals, so equal reports hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (submission != null ? submission.hashCode() : 0);
        return result;
    }
}
