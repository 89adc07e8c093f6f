/*
 * Static helpers over ActiveAndroid tables for users, their subreddit and Galnonia rows, drafts
 * and themes. Reads are Select queries keyed on the User column, and a null user falls back to the
 * rows whose User is null (for subreddits and Galnonia) or to nothing (for drafts). The save
 * methods are upserts: they load the user's current rows, overwrite every row whose community or
 * feed id matches, and insert a new row only when none matched. Deleting a user removes its child
 * rows inside one transaction before the user row itself goes.
 */
package app.data;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.melvevo.lemmy.datatypes.Community;
import com.melvevo.lemmy.datatypes.FeedView;
import com.melvevo.reddit.aa.Draft;
import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.Theme;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.avatars.UserTextFormatter;

public class ModelStore {
    /**
     * Looks the user up by the user_id column, not the ActiveAndroid row id; an unknown id makes
     * this a no-op.
     */
    public static void deleteUserById(int userId) {
        User user = ModelStore.getUserById(userId);
        if (user == null) return;
        deleteUser(user);
    }

    public static void deleteUser(User user) {
        // Rows are loaded before the transaction opens; if any delete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
        List<Subreddit> subreddits = ModelStore.getSubreddits(user);
        ActiveAndroid.beginTransaction();
        try {
            for (Subreddit subreddit : subreddits) {
                subreddit.delete();
            }
            ModelStore.deleteMultireddits(user);
            ModelStore.deleteDrafts(user);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Runs after the transaction has ended, so a failure here leaves a user whose subreddits,
        // Galnonia rows and drafts are already gone.
        user.delete(); // Let's finish by deleting the User itself
    }

    public static void deleteDrafts(User user) {
        // A null user yields an empty list from getDrafts, so nothing is deleted.
        List<Draft> drafts = ModelStore.getDrafts(user);
        for (Draft draft : drafts) {
            draft.delete();
        }
    }

    public static void deleteMultireddits(User user) {
        // Passing null deletes the shared rows with no user, because getMultireddits(null) falls
        // back to them.
        List<Galnonia> multireddits = ModelStore.getMultireddits(user);
        for (Galnonia galnonia : multireddits) {
            galnonia.delete();
        }
    }

    /**
     * Exact, case-sensitive text match over the user's drafts, newest first, so the newest
     * duplicate is returned; text must be non-null, which saveDraft ensures.
     */
    private static Draft findDraft(String text, User user) {
        List<Draft> drafts = ModelStore.getDrafts(user);
        for (Draft draft : drafts) {
            if (text.equals(draft.text)) {
                return draft;
            }
        }
        return null;
    }

    /**
     * Sorts by Sort, then by name ignoring case, so rows with equal Sort list "apple" before
     * "Banana".
     */
    private static List<Subreddit> getDefaultSubreddits() {
        return new Select()
                .from(Subreddit.class)
                .where("User is null")
                .orderBy("Sort, Name COLLATE NOCASE ASC")
                .execute();
    }

    public static List<Subreddit> getSubreddits(User user) {
        if (user == null) return getDefaultSubreddits();

        return new Select()
                .from(Subreddit.class)
                .where("User = ?", user.getId())
                .orderBy("Sort, Name COLLATE NOCASE ASC")
                .execute();
    }

    private static List<Galnonia> getDefaultMultireddits() {
        return new Select()
                .from(Galnonia.class)
                .where("User is null")
                .orderBy("Sort, Name COLLATE NOCASE ASC")
                .execute();
    }

    public static List<Galnonia> getMultireddits(User user) {
        if (user == null) return getDefaultMultireddits();

        return new Select()
                .from(Galnonia.class)
                .where("User = ?", user.getId())
                .orderBy("Sort, Name COLLATE NOCASE ASC")
                .execute();
    }

    /**
     * parent is used as a LIKE pattern, so % or _ inside it act as wildcards; of several matches
     * the newest by Date is returned.
     */
    public static Draft getDraftByParent(User user, String parent) {
        if (user == null) return null;

        Draft draft = new Select()
                .from(Draft.class)
                .where("User = ?", user.getId())
                .where("Parent LIKE ?", parent)
                .orderBy("Date DESC")
                .executeSingle();
        return draft;
    }

    public static List<Draft> getDrafts(User user) {
        if (user == null) return new ArrayList<>();

        List<Draft> properties = new Select()
                .from(Draft.class)
                .where("User = ?", user.getId())
                .orderBy("Date DESC")
                .execute();
        return properties;
    }

    /**
     * Two queries are needed because "User = ?" can never match a NULL column; a null user
     * therefore selects the shared rows explicitly.
     */
    public static Subreddit getSubredditByCommunityId(final int communityId, User user) {
        if (user != null) {
            return new Select()
                    .from(Subreddit.class)
                    .where("community_id = ?", communityId)
                    .where("User = ?", user.getId())
                    .executeSingle();
        } else {
            return new Select()
                    .from(Subreddit.class)
                    .where("community_id = ?", communityId)
                    .where("User is null")
                    .executeSingle();
        }
    }

    public static List<Theme> getThemes() {
        List<Theme> properties = new Select()
                .from(Theme.class)
                .orderBy("Name COLLATE NOCASE ASC")
                .execute();
        return properties;
    }

    /**
     * accountId is compared with the user_id column, the same key deleteUserById relies on.
     */
    public static User getUserById(int accountId) {
        User user = new Select()
                .from(User.class)
                .where("user_id = ?", accountId)
                .executeSingle();
        return user;
    }

    public static List<User> getUsers() {
        List<User> properties = new Select()
                .from(User.class)
                .orderBy("Name ASC")
                .execute();
        return properties;
    }

    /**
     * Empty text or a null user is ignored; resaving text that already exists only refreshes its
     * date and keeps the old parent, while new text creates a draft with the given parent.
     */
    public static void saveDraft(String text, User user, String parent) {
        if (TextUtils.isEmpty(text) || user == null) {
            return;
        }

        Draft draft = findDraft(text, user);
        if (draft != null) {
            draft.date = new Date();
        } else {
            draft = new Draft(text, user, parent);
        }
        draft.save();
    }

    /**
     * Every row with a matching community id is updated, so duplicates are all overwritten; casual
     * is set from lemmyInstances on both paths.
     */
    public static void saveSubredditModel(SubredditModel subreddit, User user, boolean lemmyInstances) {
        boolean modified = false;
        List<Subreddit> subreddits = ModelStore.getSubreddits(user);
        for (Subreddit r : subreddits) {
            if (r.communityId == subreddit.getCommunityId()) {
                r.title = subreddit.getTitle();
                r.casual = lemmyInstances;
                r.instance = subreddit.getInstance(); // update instance details
                r.icon = subreddit.getIconUrl();
                r.color = subreddit.getColor();
                r.banner = subreddit.getBanner();
                r.saveOrDelete();

                modified = true;
            }
        }

        if (!modified) {
            Subreddit newSubreddit = new Subreddit();
            newSubreddit.communityId = subreddit.getCommunityId();
            newSubreddit.name = subreddit.getName();
            newSubreddit.title = subreddit.getTitle();
            // With a null user the field stays unset, so the row joins the shared set that
            // getSubreddits(null) returns.
            if (user != null) newSubreddit.user = user;
            newSubreddit.casual = lemmyInstances;
            newSubreddit.instance = subreddit.getInstance();
            newSubreddit.icon = subreddit.getIconUrl();
            newSubreddit.color = subreddit.getColor();
            newSubreddit.banner = subreddit.getBanner();
            // No order is passed in here, unlike saveCommunitySubreddit, so new rows get the fixed
            // value 100000.
            newSubreddit.order = 100000;
            newSubreddit.saveOrDelete();
        }
    }

    /**
     * Unlike the subreddit savers, a null user stops here, so no shared Galnonia rows are created;
     * owner, order and casual are written only when a new row is inserted.
     */
    public static void saveGalnonia(FeedView feedView, User user, String owner, int order, boolean mod, boolean display, boolean hidden) {
        if (user == null) return;

        boolean modified = false;
        List<Galnonia> multireddits = ModelStore.getMultireddits(user);
        for (Galnonia m : multireddits) {
            if (m.feedId == feedView.getId()) {
                m.name = feedView.getName();
                m.displayName = feedView.getTitle();
                m.icon = feedView.getIcon();
                // Colour is reset to an empty string on both the update and the insert path.
                m.color = "";
                m.banner = feedView.getBanner();
                m.home = display;
                m.hidden = hidden;
                m.save();

                modified = true;
            }
        }

        if (!modified) {
            Galnonia galnonia = new Galnonia();
            galnonia.feedId = feedView.getId();
            galnonia.name = feedView.getName();
            galnonia.displayName = feedView.getTitle();
            galnonia.user = user;
            galnonia.owner = owner;
            galnonia.icon = feedView.getIcon();
            galnonia.color = "";
            galnonia.banner = feedView.getBanner();
            galnonia.order = order;
            galnonia.casual = mod;
            galnonia.home = display;
            galnonia.hidden = hidden;
            galnonia.save();
        }
    }

    /**
     * Updates keep the stored name and order; only a newly inserted row takes name and the
     * caller's order.
     */
    public static void saveCommunitySubreddit(Community community, User user, boolean manageable, int order, boolean display, boolean hidden) {
        boolean modified = false;
        List<Subreddit> subreddits = ModelStore.getSubreddits(user);
        for (Subreddit r : subreddits) {
            if (r.communityId == community.getId()) { // update icon stuff
                r.title = community.getTitle();
                // The instance is derived from the community's actor id via
                // UserTextFormatter.getDomain, not taken from a separate field.
                r.instance = UserTextFormatter.getDomain(community.getActor_id());
                r.subscribed = manageable;
                r.icon = community.getIcon();
                r.color = "";
                r.banner = community.getBanner();
                r.home = display;
                r.hidden = hidden;
                r.saveOrDelete();

                modified = true;
            }
        }
        if (!modified) {
            Subreddit subreddit = new Subreddit();
            subreddit.communityId = community.getId();
            subreddit.name = community.getName();
            subreddit.title = community.getTitle();

            if (user != null) subreddit.user = user;
            subreddit.subscribed = manageable;
            subreddit.instance = UserTextFormatter.getDomain(community.getActor_id());
            subreddit.icon = community.getIcon();
            subreddit.color = "";
            subreddit.banner = community.getBanner();
            subreddit.order = order;
            subreddit.home = display;
            subreddit.hidden = hidden;
            subreddit.saveOrDelete();
        }
    }

    /**
     * Skips insertion only when an identical name and value pair is already stored.
     */
    public static void saveTheme(String name, String value) {
        if (ModelStore.themeExists(name, value)) {
            return;
        }
        Theme theme = new Theme();
        theme.name = name;
        theme.value = value;
        theme.save();
    }

    private static boolean themeExists(String name, String value) {
        // Linear scan over all themes; when name or value is empty the check never matches, so
        // such themes are always inserted again.
        List<Theme> themes = ModelStore.getThemes();
        for (Theme t : themes) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (name.equals(t.name) && value.equals(t.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * currentUser must be non-null because getId is called on it; rows are kept and only their
     * subscribed flag is cleared.
     */
    public static void unsubscribeAll(User currentUser) {
        List<Subreddit> subrededitsList = new Select()
                .from(Subreddit.class)
                .where("User = ?", currentUser.getId())
                .execute();
        for (Subreddit subreddit : subrededitsList) {
            subreddit.subscribed = false;
            subreddit.saveOrDelete();
        }
    }
}
