/*
 * Turns a list of ThingModel items into RecyclerView rows through three mappings. getItemViewType
 * turns each model's class into an integer code. onCreateViewHolder turns that code into an
 * inflated layout plus a holder built with the listener currently stored for it. onBindViewHolder
 * picks the bind call from the holder's class. Layout and listener setters must be called before
 * rows are created, because each holder keeps the listener and layout it was built with. setItems
 * copies the new list into the adapter's own list and dispatches DiffUtil updates, and row ids
 * come from each item's numeric id.
 */
package listing;

import app.listeners.CommentActionListener;
import app.listeners.CommentListener;
import app.listeners.MessageListener;
import app.listeners.NotificationListener;
import app.listeners.PersonListener;
import app.listeners.SubmissionListener;
import app.listeners.SubredditListener;
import app.shared.InstanceSelectionListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.ui.blocked.DataViewHolder;
import com.melvevo.lemmy.ui.instance.InstanceModel;
import com.melvevo.lemmy.ui.media.MediaViewHolder;
import com.melvevo.lemmy.ui.notifications.NotificationModel;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.CommentReportModel;
import com.melvevo.reddit.models.reddit.LocalImageModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.ThingModel;
import com.melvevo.reddit.models.reddit.VoteModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.CommentViewHolder;
import com.melvevo.reddit.ui.adapters.MessageViewHolder;
import com.melvevo.reddit.ui.adapters.ModerationCommentViewHolder;
import com.melvevo.reddit.ui.adapters.ModerationSubmissionViewHolder;
import com.melvevo.reddit.ui.adapters.GalnoniaViewHolder;
import com.melvevo.reddit.ui.adapters.NotificationViewHolder;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.adapters.SubredditViewHolder;
import com.melvevo.reddit.ui.customviews.dialogs.InstanceViewHolder;
import com.melvevo.reddit.ui.customviews.dialogs.PersonSelectorView;
import com.melvevo.reddit.ui.customviews.dialogs.PersonViewHolder;
import com.melvevo.reddit.ui.customviews.dialogs.VoteViewHolder;

import java.util.ArrayList;
import java.util.List;

// Adapter for a mixed list of things, with a view holder per model type and DataViewHolder as fallback
public class ThingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Glide request manager handed to every bind call except the subreddit and galnonia holders,
     * which bind without it.
     */
    private final RequestManager imageLoader;

    /**
     * The adapter's own list. setItems refills this instance instead of replacing it, so the
     * caller's list can change later without affecting the rows shown.
     */
    private List<ThingModel> items = new ArrayList<>();

    /**
     * Layout resources inflated per view type. Only the subreddit, message, notification and
     * person layouts have setters; the others stay at these defaults. messageLayout starts as the
     * same resource that message types 1 to 3 always use, and mediaLayout as the same resource the
     * DataViewHolder fallback uses.
     */
    private int instanceLayout = 2131558623;
    private int subredditLayout = 2131558639;
    private int personLayout = 2131558648;
    private int commentLayout = 2131558878;
    private int submissionLayout = 2131558910;
    private int messageLayout = 2131558883;
    private int postReportLayout = 2131558945;
    private int commentReportLayout = 2131558876;
    private int mediaLayout = 2131558647;
    private int voteLayout = 2131558653;
    private int notificationLayout = 2131558893;

    /**
     * Listeners are passed to holders when the holders are created, and one left unset reaches its
     * holder as null. commentListener feeds both the comment and comment-report holders, and
     * submissionListener both the submission and post-report holders.
     */
    private SubredditListener subredditListener;
    private GalnoniaViewHolder.Listener galnoniaListener;
    private CommentListener moderationListener;
    private CommentActionListener commentListener;
    private SubmissionListener submissionListener;
    private PersonSelectorView.PersonListener personListener;
    private InstanceSelectionListener instanceListener;
    private MessageListener messageListener;
    private MediaViewHolder.MediaActionListener mediaListener;
    private PersonListener voteListener;
    private NotificationListener notificationListener;

    public ThingAdapter(RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        // Stable ids let RecyclerView match rows across updates by getItemId. This must be set
        // before the adapter has observers, which calling it in the constructor ensures, and it
        // needs every item to yield a distinct id.
        setHasStableIds(true);
    }

    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setModerationListener(CommentListener moderationListener) {
        this.moderationListener = moderationListener;
    }

    /**
     * Takes effect only for holders inflated after the call; type 300 holders already created or
     * waiting in the recycled pool keep the old layout.
     */
    public void setSubredditLayout(int layout) {
        subredditLayout = layout;
    }

    public void setItems(List<ThingModel> items) {
        // The diff is computed first, while this.items still holds the old rows, because
        // ThingDiffCallback keeps a reference to this same list rather than a copy; clearing first
        // would compare against an empty list. Passing false skips move detection, so a reordered
        // item is reported as a removal plus an insertion.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ThingDiffCallback(this.items, items), false);

        // The argument must be non-null, since addAll reads it.
        this.items.clear();
        this.items.addAll(items);

        // Dispatched after the list is refilled, so positions already refer to the new contents
        // when RecyclerView rebinds.
        diffResult.dispatchUpdatesTo(this);
    }

    public void setInstanceListener(InstanceSelectionListener instanceListener) {
        this.instanceListener = instanceListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are strings parsed as a base-10 long, so an item with id "57" gets row id 57. Every
        // item must carry a distinct numeric id; a value that isn't a valid long throws
        // NumberFormatException.
        return Long.parseLong(items.get(position).getId());
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof decides the code, so if one model class extends another,
        // the earlier check wins.
        ThingModel item = items.get(position);

        if (item instanceof SubredditModel) {
            return 300;
        }

        if (item instanceof GalnoniaModel) {
            return 350;
        }

        if (item instanceof SubmissionModel) {
            return 100;
        }

        if (item instanceof CommentModel) {
            return 200;
        }

        if (item instanceof PersonModel) {
            return 400;
        }

        if (item instanceof MessageModel) {
            // Messages use their own getType value as the view type. onCreateViewHolder handles 0
            // with the configurable messageLayout and 1 to 3 with a fixed layout, and any other
            // value falls through to DataViewHolder.
            return ((MessageModel) item).getType();
        }

        if (item instanceof InstanceModel) {
            return 600;
        }

        if (item instanceof PostReportModel) {
            return 700;
        }

        if (item instanceof CommentReportModel) {
            return 800;
        }

        if (item instanceof LocalImageModel) {
            return 900;
        }

        if (item instanceof VoteModel) {
            return 1000;
        }

        if (item instanceof NotificationModel) {
            return 2000;
        }

        // RecyclerView.Adapter's default is 0, the same code onCreateViewHolder uses for messages,
        // so an item that matches none of the checks above gets a MessageViewHolder, not the
        // DataViewHolder fallback.
        return super.getItemViewType(position);
    }

    public void setMediaListener(MediaViewHolder.MediaActionListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setMessageLayout(int messageLayout) {
        this.messageLayout = messageLayout;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setGalnoniaListener(GalnoniaViewHolder.Listener galnoniaListener) {
        this.galnoniaListener = galnoniaListener;
    }

    public void setNotificationLayout(int layout) {
        this.notificationLayout = layout;
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding is chosen by the holder's class, not by the view type. Each cast relies on
        // onCreateViewHolder having paired that holder with the matching model class, and a holder
        // that matches none of these is cast to DataViewHolder and bound with the plain item.
        ThingModel item = items.get(position);
        if (holder instanceof SubredditViewHolder) {
            ((SubredditViewHolder) holder).bindModel((SubredditModel) item);
            return;
        }

        if (holder instanceof GalnoniaViewHolder) {
            ((GalnoniaViewHolder) holder).bind((GalnoniaModel) item);
            return;
        }

        // Tested before SubmissionViewHolder: if the report holder is also a SubmissionViewHolder,
        // checking the plain class first would send a PostReportModel to bindSubmission.
        if (holder instanceof ModerationSubmissionViewHolder) {
            ((ModerationSubmissionViewHolder) holder).bindReport((PostReportModel) item, true, false, false, imageLoader);
            return;
        }

        if (holder instanceof SubmissionViewHolder) {
            ((SubmissionViewHolder) holder).bindSubmission((SubmissionModel) item, true, true, true, imageLoader);
            return;
        }

        // Checked before the plain CommentViewHolder for the same ordering reason as the post
        // report holder above.
        if (holder instanceof ModerationCommentViewHolder) {
            ((ModerationCommentViewHolder) holder).bind((CommentReportModel) item, imageLoader);
            return;
        }

        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bindView((CommentModel) item, false, false, false, imageLoader);
            return;
        }

        if (holder instanceof PersonViewHolder) {
            ((PersonViewHolder) holder).bind((PersonModel) item, imageLoader);
            return;
        }

        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind((MessageModel) item, imageLoader);
            return;
        }

        if (holder instanceof InstanceViewHolder) {
            ((InstanceViewHolder) holder).bind((InstanceModel) item, imageLoader);
            return;
        }

        if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder) holder).bind((LocalImageModel) item, imageLoader);
            return;
        }

        if (holder instanceof VoteViewHolder) {
            ((VoteViewHolder) holder).bind((VoteModel) item, imageLoader);
            return;
        }

        if (holder instanceof NotificationViewHolder) {
            ((NotificationViewHolder) holder).bind((NotificationModel) item, imageLoader);
            return;
        }

        ((DataViewHolder) holder).bind(item, imageLoader);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One inflater serves the call. Every branch inflates with attachToRoot false, because
        // RecyclerView attaches row views itself while the parent still supplies the layout
        // params.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 300) { // Viewtype subreddit
            View view = inflater.inflate(subredditLayout, parent, false);
            // The holder keeps the listener stored at this moment, so a later setSubredditListener
            // does not reach it.
            return new SubredditViewHolder(view, subredditListener);
        }

        if (viewType == 350) { // Viewtype galnonia
            View view = inflater.inflate(2131558625, parent, false);
            return new GalnoniaViewHolder(view, galnoniaListener);
        }

        if (viewType == 100) { // Viewtype submission
            View view = inflater.inflate(submissionLayout, parent, false);
            // Submission rows are always built in Cards mode, whereas post reports at type 700 use
            // Dense.
            return new SubmissionViewHolder(view, submissionListener, ListLayoutMode.Cards);
        }

        if (viewType == 200) { // Viewtype comment
            View view = inflater.inflate(commentLayout, parent, false);
            return new CommentViewHolder(view, commentListener);
        }

        if (viewType == 400) { // Viewtype person
            View view = LayoutInflater.from(parent.getContext()).inflate(personLayout, parent, false);
            return new PersonViewHolder(view, personListener);
        }

        if ((viewType == 1) || (viewType == 3) || (viewType == 2)) { // Other message types, fixed layout
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558883, parent, false);
            return new MessageViewHolder(view, messageListener);
        }

        if (viewType == 0) { // Viewtype message
            View view = LayoutInflater.from(parent.getContext()).inflate(messageLayout, parent, false);
            return new MessageViewHolder(view, messageListener);
        }

        if (viewType == 600) { // Viewtype instance
            View view = LayoutInflater.from(parent.getContext()).inflate(instanceLayout, parent, false);
            return new InstanceViewHolder(view, instanceListener);
        }

        if (viewType == 700) { // Viewtype post report
            View view = LayoutInflater.from(parent.getContext()).inflate(postReportLayout, parent, false);
            return new ModerationSubmissionViewHolder(view, submissionListener, ListLayoutMode.Dense);
        }

        if (viewType == 800) { // Viewtype comment report
            View view = LayoutInflater.from(parent.getContext()).inflate(commentReportLayout, parent, false);
            // Comment-report holders take two listeners: the moderation one and the shared comment
            // listener.
            return new ModerationCommentViewHolder(view, moderationListener, commentListener);
        }

        if (viewType == 900) { // Viewtype media
            View view = LayoutInflater.from(parent.getContext()).inflate(mediaLayout, parent, false);
            return new MediaViewHolder(view, mediaListener);
        }

        if (viewType == 1000) { // Viewtype vote
            View view = LayoutInflater.from(parent.getContext()).inflate(voteLayout, parent, false);
            return new VoteViewHolder(view, voteListener);
        }

        if (viewType == 2000) { // Viewtype notification
            View view = LayoutInflater.from(parent.getContext()).inflate(notificationLayout, parent, false);
            return new NotificationViewHolder(view, notificationListener);
        }

        // Reached for any code not handled above, for example a MessageModel whose getType is 5.
        // DataViewHolder gets no listener.
        View view = inflater.inflate(2131558647, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setPersonLayout(int personLayout) {
        this.personLayout = personLayout;
    }

    public void setPersonListener(PersonSelectorView.PersonListener personListener) {
        this.personListener = personListener;
    }

    public void setSubmissionListener(SubmissionListener submissionListener) {
        this.submissionListener = submissionListener;
    }

    public void setSubredditListener(SubredditListener subredditListener) {
        this.subredditListener = subredditListener;
    }

    /**
     * voteListener uses the app's PersonListener type, not the PersonSelectorView.PersonListener
     * used for person rows.
     */
    public void setVoteListener(PersonListener voteListener) {
        this.voteListener = voteListener;
    }
}
