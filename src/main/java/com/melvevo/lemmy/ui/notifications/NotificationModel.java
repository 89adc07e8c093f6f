/*
 * Wraps one notification view object from the Lemmy API layer as a ThingModel that can be
 * compared, hashed and passed through a Parcel. The constructor copies ids, type, subtype, body
 * and status, and converts the nested author, post, community and comment into the app's own
 * models. It leaves post, community and comment null when the source lacks them. fromViews maps a
 * whole list, and the getters feed the notification list and its click handling. writeToParcel and
 * the Parcel constructor must write and read the same fields in the same order.
 */
package com.melvevo.lemmy.ui.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevo.lemmy.datatypes.NotificationsItemView;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NotificationModel extends ThingModel {

    private String type;
    private String subtype;
    private PersonModel author;
    private SubmissionModel submission;

    private int postId;

    private SubredditModel community;

    private CommentModel comment;
    private int commentId;

    private String body;

    private String status;

    public NotificationModel(NotificationsItemView n) {
        // The inherited id holds the notification id as a string, so 42 becomes "42".
        this.id = String.valueOf(n.getNotif_id());
        this.type = n.getNotif_type();
        this.subtype = n.getNotif_subtype();
        this.author = new PersonModel(n.getAuthor());

        this.postId = n.getPost_id();

        // A submission is built only when the nested post exists and its id is non-zero, so a post
        // with id 0 leaves submission null, which the click handler treats as having no post.
        if (n.getPost() != null && n.getPost().getPost() != null && n.getPost().getPost().getId() != 0) {
            this.submission = SubmissionModel.fromPostView(n.getPost());
        }

        if (n.getCommunity() != null) this.community = new SubredditModel(n.getCommunity());

        if (n.getComment() != null) this.comment = new CommentModel(n.getComment());

        // postId and commentId are copied whatever the nested objects hold; the click handler
        // decides which ids to use from whether submission and comment are null.
        this.commentId = n.getComment_id();

        this.body = n.getNotif_body();
        this.status = n.getStatus();
    }

    /**
     * A null input gives an empty list rather than null; otherwise there is one model per view, in
     * input order.
     */
    public static List<NotificationModel> fromViews(List<NotificationsItemView> list) {
        List<NotificationModel> notificationModels = new ArrayList<>();

        if (list != null) {
            for (NotificationsItemView post : list) {
                notificationModels.add(new NotificationModel(post));
            }
        }
        return notificationModels;
    }


    @Override
    public boolean equals(Object o) {
        // Requires an exact class match, so a subclass instance never equals a NotificationModel;
        // inherited state is compared next, then every field, the same set hashCode uses.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        NotificationModel that = (NotificationModel) o;
        return postId == that.postId && commentId == that.commentId && Objects.equals(type, that.type) && Objects.equals(subtype, that.subtype) && Objects.equals(author, that.author) && Objects.equals(submission, that.submission) && Objects.equals(community, that.community) && Objects.equals(comment, that.comment) && Objects.equals(body, that.body) && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), type, subtype, author, submission, postId, community, comment, commentId, body, status);
    }

    public PersonModel getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public CommentModel getComment() {
        return comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public SubredditModel getCommunity() {
        return community;
    }

    public String getType() {
        return type;
    }

    public String getFormattedSubtype() {
        // Upper-cases the first character and turns underscores into spaces, so "comment_reply"
        // gives "Comment reply"; a null or empty subtype throws.
        String capitalized = subtype.substring(0, 1).toUpperCase() + subtype.substring(1);
        return capitalized.replace("_", " ");
    }

    public SubmissionModel getSubmission() {
        return submission;
    }

    public int getPostId() {
        return postId;
    }

    public boolean isRead() {
        // The comparison ignores case, so "read" or "READ" count as read; a null status counts as
        // unread.
        return "Read".equalsIgnoreCase(status);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parent's fields go first because the Parcel constructor calls super(parcel) before
        // reading; the order below must match that constructor exactly, or every later value is
        // read from the wrong position.
        super.writeToParcel(parcel, i);

        parcel.writeString(type);
        parcel.writeString(subtype);
        parcel.writeParcelable(author, i);
        parcel.writeParcelable(submission, i);
        parcel.writeInt(postId);
        parcel.writeParcelable(community, i);
        parcel.writeParcelable(comment, i);
        parcel.writeInt(commentId);
        parcel.writeString(body);
        parcel.writeString(status);
    }

    protected NotificationModel(Parcel parcel) {
        super(parcel);
        type = parcel.readString();
        subtype = parcel.readString();
        author = parcel.readParcelable(PersonModel.class.getClassLoader());
        submission = parcel.readParcelable(SubmissionModel.class.getClassLoader());
        postId = parcel.readInt();
        community = parcel.readParcelable(SubredditModel.class.getClassLoader());
        comment = parcel.readParcelable(CommentModel.class.getClassLoader());
        commentId = parcel.readInt();
        body = parcel.readString();
        status = parcel.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; newArray only allocates
     * empty slots.
     */
    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel parcel) {
            return new NotificationModel(parcel);
        }

        @Override
        public NotificationModel[] newArray(int i) {
            return new NotificationModel[i];
        }
    };
}
