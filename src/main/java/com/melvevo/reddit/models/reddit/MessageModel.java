/*
 * Merges Lemmy comment replies, person mentions, private messages and notification records into
 * one parcelable message type, tagged with a TYPE_* code that the is* predicates test. The static
 * factories copy fields from the view objects, and their list versions return an empty list for
 * null input. Whether the current user wrote or received a message is decided at call time through
 * AccountDataManager, by parsing the person ids as ints. compareTo sorts newest first, and equals
 * and hashCode cover almost every field plus the superclass. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevo.lemmy.datatypes.CommentReplyView;
import com.melvevo.lemmy.datatypes.PersonMentionView;
import com.melvevo.lemmy.datatypes.PrivateMessageView;
import com.melvevo.lemmy.ui.notifications.NotificationModel;
import com.melvevo.lemmy.ui.person.PersonModel;

import app.account.AccountDataManager;
import comments.CommentTreeParser;
import app.avatars.UserTextFormatter;
import textutils.StringTools;

import java.util.ArrayList;
import java.util.List;

/**
 * A Lemmy message model.
 */
public class MessageModel extends ContributionModel implements Comparable<MessageModel> {
    // Constants
    public static final int TYPE_PRIVATE_MESSAGE = 0;
    /**
     * These codes are stored in the type field; isCommentLike is true for codes 1, 2 and 3, and
     * isPrivateMessage is true only for 0.
     */
    public static final int TYPE_MENTION = 1;
    public static final int TYPE_COMMENT_LIKE = 2;
    public static final int TYPE_COMMENT_MENTION = 3;

    private String authorName;
    private String body;
    private String label;
    /**
     * The reply and mention factories store the comment's tree depth here, or 0 when the depth is
     * unknown, not a vote score.
     */
    private int score;
    private String subject;
    private String communityTitle;
    private boolean hasComment;
    private boolean read;
    private String postName;
    private String recipientName;
    private String content;
    private String path;
    private String replyType;
    private int replyCount;
    private int ratingCount;
    private String contextTitle;
    private boolean stickied;
    /**
     * Defaults to 0, so a model counts as a private message until setType is called.
     */
    private int type;
    private int postId;
    private int commentId;
    private PersonModel recipient;
    private int communityId;
    private String communityName;
    private String communityActorId;

    public MessageModel() {
        super();
    }

    /**
     * Returns an empty list for null input; otherwise each mention becomes one model through
     * fromPersonMention, in input order.
     */
    public static List<MessageModel> fromMentions(List<PersonMentionView> mentions) {
        final List<MessageModel> models = new ArrayList<>();
        if (mentions == null) return models;
        for (PersonMentionView mention : mentions) {
            models.add(fromPersonMention(mention));
        }
        return models;
    }

    public static List<MessageModel> fromPrivateMessages(List<PrivateMessageView> privateMessages) {
        final List<MessageModel> models = new ArrayList<>();
        if (privateMessages == null) return models;
        for (PrivateMessageView privateMessage : privateMessages) {
            models.add(fromPrivateMessage(privateMessage));
        }
        return models;
    }

    public static List<MessageModel> fromCommentReplies(List<CommentReplyView> commentReplies) {
        final List<MessageModel> models = new ArrayList<>();
        if (commentReplies == null) return models;
        for (CommentReplyView commentReply : commentReplies) {
            models.add(fromCommentReply(commentReply));
        }
        return models;
    }

    /**
     * The type depends on the number of dots in the comment path: exactly one dot gives
     * TYPE_COMMENT_MENTION, and any other count gives TYPE_COMMENT_LIKE. For example, "0.42" has
     * one dot and becomes a comment mention, while "0.42.57" has two and becomes a comment like.
     * Both id and name are set to the comment_reply record's id.
     */
    public static MessageModel fromCommentReply(CommentReplyView reply) {
        MessageModel message = new MessageModel();
        message.setType(StringTools.countOccurrences(reply.getComment().getPath(), ".") == 1 ? TYPE_COMMENT_MENTION : TYPE_COMMENT_LIKE);
        message.id = String.valueOf(reply.getComment_reply().getId());
        message.name = String.valueOf(reply.getComment_reply().getId());
        message.setAuthorName(reply.getCreator().getName());
        message.setBody(reply.getComment().getContent());
        message.setSubject("Comment reply");
        message.communityTitle = reply.getCommunity().getTitle();
        message.setHasComment(reply.getComment() != null);
        message.setRead(reply.getComment_reply().isRead());
        message.setPostName(reply.getPost().getName());
        message.recipientName = reply.getRecipient().getName();
        message.setPublished(UserTextFormatter.parseTimeMillis(reply.getComment_reply().getPublished()));
        message.setContent(reply.getComment().getContent());
        message.replyType = "comment_reply";
        message.postId = reply.getPost().getId();
        message.commentId = reply.getComment().getId();
        // A null depth from the parser is stored as 0.
        Integer depth = CommentTreeParser.getDepth(reply.getComment());
        message.score = depth != null ? depth : 0;
        message.path = reply.getComment().getPath();
        message.communityId = reply.getCommunity().getId();
        // Only the domain part of the community's actor id is kept.
        message.setCommunityActorId(UserTextFormatter.getDomain(reply.getCommunity().getActor_id()));
        message.setCommunityName(reply.getCommunity().getName());
        message.setCreator(new PersonModel(reply.getCreator()));
        message.setRecipient(new PersonModel(reply.getRecipient()));
        return message;
    }

    /**
     * Mirrors fromCommentReply, except that the type is always TYPE_MENTION, the subject is
     * "Mention", replyType is "username_mention", and the id comes from the person_mention record.
     */
    public static MessageModel fromPersonMention(PersonMentionView personMention) {
        MessageModel message = new MessageModel();
        message.setType(TYPE_MENTION);
        message.id = String.valueOf(personMention.getPerson_mention().getId());
        message.name = String.valueOf(personMention.getPerson_mention().getId());
        message.setAuthorName(personMention.getCreator().getName());
        message.setBody(personMention.getComment().getContent());
        message.setSubject("Mention");
        message.communityTitle = personMention.getCommunity().getTitle();
        message.setHasComment(personMention.getComment() != null);
        message.setRead(personMention.getPerson_mention().isRead());
        message.setPostName(personMention.getPost().getName());
        message.recipientName = personMention.getRecipient().getName();
        message.setPublished(UserTextFormatter.parseTimeMillis(personMention.getPerson_mention().getPublished()));
        message.setContent(personMention.getComment().getContent());
        message.replyType = "username_mention";
        message.postId = personMention.getPost().getId();
        message.commentId = personMention.getComment().getId();
        Integer depth = CommentTreeParser.getDepth(personMention.getComment());
        message.score = depth != null ? depth : 0;
        message.path = personMention.getComment().getPath();
        message.communityId = personMention.getCommunity().getId();
        message.setCommunityActorId(UserTextFormatter.getDomain(personMention.getCommunity().getActor_id()));
        message.setCommunityName(personMention.getCommunity().getName());
        message.setCreator(new PersonModel(personMention.getCreator()));
        message.setRecipient(new PersonModel(personMention.getRecipient()));
        return message;
    }

    /**
     * Leaves name, subject, community, post and path unset, and is the only factory here that sets
     * the updated time.
     */
    public static MessageModel fromPrivateMessage(PrivateMessageView privateMessage) {
        MessageModel message = new MessageModel();
        message.setType(TYPE_PRIVATE_MESSAGE);
        message.id = String.valueOf(privateMessage.getPrivate_message().getId());
        message.setAuthorName(privateMessage.getCreator().getName());
        message.setBody(privateMessage.getPrivate_message().getContent());
        message.setRead(privateMessage.getPrivate_message().isRead());
        message.recipientName = privateMessage.getRecipient().getName();
        message.setPublished(UserTextFormatter.parseTimeMillis(privateMessage.getPrivate_message().getPublished()));
        message.setUpdated(UserTextFormatter.parseTimeMillis(privateMessage.getPrivate_message().getUpdated()));
        message.setContent(privateMessage.getPrivate_message().getContent());
        message.setCreator(new PersonModel(privateMessage.getCreator()));
        message.setRecipient(new PersonModel(privateMessage.getRecipient()));
        // isAuthoredByMe reads the creator set just above, so this check must come after
        // setCreator. Messages written by the current user are marked read whatever flag the
        // server sent.
        if (message.isAuthoredByMe()) {
            message.setRead(true);
        }
        return message;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getPath2() {
        return path;
    }

    /**
     * The id of the comment this one answers (the one before last in the path), or 0 when it
     * answers the post or has no path.
     */
    public int getReplyId() {
        // For the path "0.12.34", the parts are ["0","12","34"]; there are more than two, so the
        // result is 12. For "0.12", there are only two parts, so the result is 0.
        String[] ids = path != null ? path.split("\\.") : new String[0];
        return ids.length > 2 ? Integer.parseInt(ids[ids.length - 2]) : 0;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getPostId() {
        return postId;
    }

    public void setRecipient(PersonModel person) {
        this.recipient = person;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isRecipientMe() {
        // Needs a recipient whose id parses as an int; Integer.parseInt throws
        // NumberFormatException otherwise.
        return AccountDataManager.peekInstance().isCurrentUserId(Integer.parseInt(getRecipient().getId()));
    }

    public PersonModel getRecipient() {
        return recipient;
    }

    public String getSubject() {
        return subject;
    }

    public String getCommunityTitle() {
        return communityTitle;
    }

    public boolean isCommentLike() {
        // True for every defined code except TYPE_PRIVATE_MESSAGE.
        return type == TYPE_COMMENT_LIKE || type == TYPE_MENTION || type == TYPE_COMMENT_MENTION;
    }

    public boolean isCommentMention() {
        return type == TYPE_COMMENT_MENTION;
    }

    public boolean isCommentReply() {
        // Reports a reply through TYPE_COMMENT_LIKE, the code fromCommentReply gives to paths with
        // more or fewer than one dot.
        return type == TYPE_COMMENT_LIKE;
    }

    /**
     * Chooses the other party in the conversation: a message to oneself shows the creator, a
     * message the user sent to someone else shows the recipient, and any other message shows its
     * creator.
     */
    public PersonModel getDisplayPerson() {
        if (isSentByMe()) return getCreator();
        if (isAuthoredByMe()) return getRecipient();
        return getCreator();
    }

    public boolean isSentByMe() {
        // True only for a message that the current user both wrote and received.
        return isAuthoredByMe() && isRecipientMe();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAuthoredByMe() {
        // Parses the creator's id as an int, so a creator must be set with a numeric id.
        return AccountDataManager.peekInstance().isCurrentUserId(Integer.parseInt(getCreator().getId()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageModel)) return false;
        // Objects must first be equal as ContributionModels; after that every field below is
        // compared, with null-safe checks for the object fields.
        if (!super.equals(o)) return false;

        MessageModel that = (MessageModel) o;

        if (score != that.score) return false;
        if (hasComment != that.hasComment) return false;
        if (read != that.read) return false;
        if (replyCount != that.replyCount) return false;
        if (ratingCount != that.ratingCount) return false;
        if (stickied != that.stickied) return false;
        if (type != that.type) return false;
        if (postId != that.postId) return false;
        if (commentId != that.commentId) return false;
        if (communityId != that.communityId) return false;
        if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null)
            return false;
        if (body != null ? !body.equals(that.body) : that.body != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (subject != null ? !subject.equals(that.subject) : that.subject != null) return false;
        if (communityTitle != null ? !communityTitle.equals(that.communityTitle) : that.communityTitle != null)
            return false;
        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        if (replyType != null ? !replyType.equals(that.replyType) : that.replyType != null)
            return false;
        if (contextTitle != null ? !contextTitle.equals(that.contextTitle) : that.contextTitle != null)
            return false;
        if (postName != null ? !postName.equals(that.postName) : that.postName != null)
            return false;
        if (recipientName != null ? !recipientName.equals(that.recipientName) : that.recipientName != null)
            return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (communityName != null ? !communityName.equals(that.communityName) : that.communityName != null)
            return false;
        if (communityActorId != null ? !communityActorId.equals(that.communityActorId) : that.communityActorId != null)
            return false;
        return recipient != null ? recipient.equals(that.recipient) : that.recipient == null;
    }

    public boolean isStickied() {
        return stickied;
    }

    @Override
    public int hashCode() {
        // Mixes in the superclass hash and the same fields that equals compares, so equal messages
        // always hash alike.
        int result = super.hashCode();
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + score;
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (communityTitle != null ? communityTitle.hashCode() : 0);
        result = 31 * result + (hasComment ? 1 : 0);
        result = 31 * result + (read ? 1 : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (replyType != null ? replyType.hashCode() : 0);
        result = 31 * result + replyCount;
        result = 31 * result + ratingCount;
        result = 31 * result + (contextTitle != null ? contextTitle.hashCode() : 0);
        result = 31 * result + (postName != null ? postName.hashCode() : 0);
        result = 31 * result + (recipientName != null ? recipientName.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (stickied ? 1 : 0);
        result = 31 * result + type;
        result = 31 * result + postId;
        result = 31 * result + commentId;
        result = 31 * result + communityId;
        result = 31 * result + (communityName != null ? communityName.hashCode() : 0);
        result = 31 * result + (communityActorId != null ? communityActorId.hashCode() : 0);
        result = 31 * result + (recipient != null ? recipient.hashCode() : 0);
        return result;
    }

    public boolean isMention() {
        return type == TYPE_MENTION;
    }

    public boolean isPrivateMessage() {
        return type == TYPE_PRIVATE_MESSAGE;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public int compareTo(MessageModel messageModel) {
        // Sorts by getPublished2 in descending order, newest first. If a was published at 2000 and
        // b at 1000, a.compareTo(b) is negative, so a comes first.
        return Long.compare(messageModel.getPublished2(), getPublished2());
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setContextTitle(String contextTitle) {
        this.contextTitle = contextTitle;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent2() {
        return content;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public void setCommentId(int postId) {
        this.commentId = postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommunityActorId(String actorId) {
        this.communityActorId = actorId;
    }

    public String getCommunityActorId() {
        return communityActorId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order after the superclass is fixed: strings and ints as listed, stickied as a byte,
        // then communityActorId before communityName, type, and the recipient last. The Parcel
        // constructor reads in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.authorName);
        dest.writeString(this.body);
        dest.writeString(this.label);
        dest.writeInt(this.score);
        dest.writeString(this.subject);
        dest.writeString(this.communityTitle);
        dest.writeByte(this.hasComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.postName);
        dest.writeString(this.recipientName);
        dest.writeString(this.content);
        dest.writeString(this.path);
        dest.writeString(this.replyType);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.ratingCount);
        dest.writeString(this.contextTitle);
        dest.writeByte((byte) (this.stickied ? 1 : 0));
        dest.writeInt(this.postId);
        dest.writeInt(this.commentId);
        dest.writeInt(this.communityId);
        dest.writeString(this.communityActorId);
        dest.writeString(this.communityName);
        dest.writeInt(this.type);
        dest.writeParcelable(this.recipient, flags);
    }

    /**
     * Copies the basic fields first, then lets later steps overwrite body, created time and
     * postName: the submission first, the comment after it, then the numeric type switch, and
     * finally the formatted subtype.
     */
    public MessageModel(NotificationModel not) {
        setId(not.getId());

        setCreator(not.getAuthor());

        setSubject(not.getFormattedSubtype());
        setAuthorName(not.getAuthor().getName());
        // The contextTitle field holds the author's avatar value here.
        setContextTitle(not.getAuthor().getAvatar());
        setContent(not.getBody());
        setCommentId(not.getCommentId());

        setBody(not.getBody());
        setHasComment(not.getComment() != null);

        if (not.getCommunity() != null) {
            // Community
            setCommunityName(not.getCommunity().getName());
            setCommunityActorId(not.getCommunity().getInstance());
        }
        if (not.getSubmission() != null) {
            setPostName(not.getSubmission().getTitle());
            setBody(not.getSubmission().getTitle());
            setCreated(not.getSubmission().getCreated());
        }
        if (not.getComment() != null) {
            // This runs after the submission block, so when both are present the comment content
            // replaces the post title as the body.
            setBody(not.getComment().getContent());
            setCreated(not.getComment().getCreated());
        }

        int type = 0;

        // Numeric notification type codes
        switch (Integer.parseInt(not.getType())) {
            case 1:
                setCommunityName(not.getCommunity().getName());
                setCommunityActorId(not.getCommunity().getInstance());
                // fall through
            case 0:
                // Codes 0 and 1 become comment mentions whose body is the post title rather than
                // the comment text.
                type = MessageModel.TYPE_COMMENT_MENTION;
                setPostName(not.getSubmission().getTitle());
                setBody(not.getSubmission().getTitle());
                setCreated(not.getSubmission().getCreated());
                break;
            case 3:
            case 4:
                // Codes 3 and 4 become comment likes that keep the post title as postName and use
                // the comment content as the body.
                type = MessageModel.TYPE_COMMENT_LIKE;
                setPostName(not.getSubmission().getTitle());
                setBody(not.getComment().getContent());
                setCreated(not.getComment().getCreated());
                break;
            case 6:
                type = MessageModel.TYPE_MENTION;
                setBody(not.getComment().getContent());
                setCreated(not.getComment().getCreated());
                break;
            case 7:
                setCreated(not.getComment().getCreated());
                break;
            default:
                type = MessageModel.TYPE_COMMENT_LIKE;
                break;
        }
        setType(type);

        // The recipient is always the currently signed-in account, built from its user name,
        // instance and id, so a current account must exist.
        setRecipient(new PersonModel(AccountDataManager.peekInstance().getCurrentUserName(), AccountDataManager.peekInstance().getCurrentAccount().instance, AccountDataManager.peekInstance().getCurrentAccount().id));
        // Replaces any postName set above, so notification-based messages always show the
        // formatted subtype there.
        setPostName(not.getFormattedSubtype());
    }

    protected MessageModel(Parcel in) {
        // The superclass fields are read first, then each field in writeToParcel's order; changing
        // either method alone shifts every later value.
        super(in);
        this.authorName = in.readString();
        this.body = in.readString();
        this.label = in.readString();
        this.score = in.readInt();
        this.subject = in.readString();
        this.communityTitle = in.readString();
        this.hasComment = in.readByte() != 0;
        this.read = in.readByte() != 0;
        this.postName = in.readString();
        this.recipientName = in.readString();
        this.content = in.readString();
        this.path = in.readString();
        this.replyType = in.readString();
        this.replyCount = in.readInt();
        this.ratingCount = in.readInt();
        this.contextTitle = in.readString();
        this.stickied = in.readByte() != 0;
        this.postId = in.readInt();
        this.commentId = in.readInt();
        this.communityId = in.readInt();
        this.communityActorId = in.readString();
        this.communityName = in.readString();
        this.type = in.readInt();
        // Uses PersonModel's class loader so the parcelled recipient can be rebuilt as that class.
        this.recipient = in.readParcelable(PersonModel.class.getClassLoader());
    }

    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
