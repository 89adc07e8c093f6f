package comments;

import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.Comment;
import com.melvevo.lemmy.datatypes.CommentView;
import com.melvevo.lemmy.datatypes.GetCommentsResponse;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.LoadMoreModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads Lemmy comment paths ("0.12.34": the root 0, then each ancestor's id, then the comment's
 * own id) and turns the flat comment list of a response into the rows of a thread, in display
 * order.
 */
public class CommentTreeParser {

    /**
     * The max_depth asked for when loading a thread.
     */
    public static final int DEFAULT_MAX_DEPTH = 8;

    /**
     * From this depth on, a "load more" row opens its replies as a new thread instead of loading
     * them in place.
     */
    public static int maxDepth = DEFAULT_MAX_DEPTH;

    /**
     * 0 for a top-level comment, 1 for a reply to it, and so on; null without a path.
     */
    public static Integer getDepth(Comment comment) {
        String[] ids = split(comment.getPath());
        return ids.length < 2 ? null : ids.length - 2;
    }

    /**
     * The comment's own id, the last step of its path; null without a path.
     */
    public static Integer parseCommentNumber(Comment comment) {
        String[] ids = split(comment.getPath());
        return ids.length < 2 ? null : parseId(ids[ids.length - 1]);
    }

    /**
     * The id of the top-level comment of the path, as text; null when the path has none.
     */
    public static String parsePath(String path) {
        String[] ids = split(path);
        return ids.length < 2 ? null : ids[1];
    }

    /**
     * The comments below parentId (0 for the whole post), each followed by its replies. Comments
     * are CommentModels with their depth set. A comment whose replies were cut off by max_depth is
     * followed by an in-place "load more" row (id = the comment's id, count = its reply count).
     */
    public static List<ContributionModel> parseChildren(GetCommentsResponse response, int parentId) {
        List<ContributionModel> models = new ArrayList<>();
        if (response == null || response.getComments() == null) {
            return models;
        }

        // Replies grouped by parent id, keeping the server's order.
        Map<Integer, List<CommentView>> children = new HashMap<>();
        Map<Integer, CommentView> byId = new HashMap<>();
        for (CommentView view : response.getComments()) {
            byId.put(view.getComment().getId(), view);
        }
        List<CommentView> roots = new ArrayList<>();
        for (CommentView view : response.getComments()) {
            String[] ids = split(view.getComment().getPath());
            Integer parent = ids.length < 3 ? Integer.valueOf(0) : parseId(ids[ids.length - 2]);
            if (view.getComment().getId() == parentId) {
                continue;
            }
            if (parent != null && parent == parentId) {
                roots.add(view);
            } else if (parent != null && byId.containsKey(parent)) {
                if (!children.containsKey(parent)) {
                    children.put(parent, new ArrayList<>());
                }
                children.get(parent).add(view);
            } else {
                // The parent is not part of the response: show the comment where it is.
                roots.add(view);
            }
        }

        for (CommentView root : roots) {
            addThread(models, root, children);
        }
        return models;
    }

    private static void addThread(List<ContributionModel> models, CommentView view, Map<Integer, List<CommentView>> children) {
        CommentModel comment = CommentModel.fromCommentView(view);
        Integer depth = getDepth(view.getComment());
        comment.setDepth(depth != null ? depth : 0);
        models.add(comment);

        List<CommentView> replies = children.get(view.getComment().getId());
        if (replies != null) {
            for (CommentView reply : replies) {
                addThread(models, reply, children);
            }
        } else if (view.getCounts() != null && view.getCounts().getChild_count() > 0) {
            LoadMoreModel more = new LoadMoreModel(0);
            more.setId(String.valueOf(view.getComment().getId()));
            more.setDepth(comment.getDepth() + 1);
            more.setCount(view.getCounts().getChild_count());
            models.add(more);
        }
    }

    private static String[] split(String path) {
        return TextUtils.isEmpty(path) ? new String[0] : path.split("\\.");
    }

    private static Integer parseId(String id) {
        try {
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
