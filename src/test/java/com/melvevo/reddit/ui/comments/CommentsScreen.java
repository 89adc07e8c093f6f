package com.melvevo.reddit.ui.comments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.adapters.CommentViewHolder;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Drives drawn screens as a user does: the comments screen, the rows of a list, and the menus and confirmations rows open. */
public final class CommentsScreen {
    private CommentsScreen() {
    }

    /** The comments screen of a post, opened as ActivityLauncher.openCommentsBySubmissionId does; waits for its rows. */
    public static CommentsActivity open(String postId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("submission_id", postId);
        return open(intent);
    }

    public static CommentsActivity open(Intent intent) throws Exception {
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        TestAccounts.await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 1
                && list(activity).findViewHolderForAdapterPosition(1) instanceof CommentViewHolder);
        return activity;
    }

    /** The comments screen's list, or else the screen's list whose rows are posts (a feed). */
    public static RecyclerView list(Activity activity) {
        RecyclerView comments = find(activity.getWindow().getDecorView(), CommentsFragment.class);
        return comments != null ? comments : find(activity.getWindow().getDecorView(), SubmissionViewHolder.class);
    }

    /** The first list whose adapter belongs to the given class or whose first row is of the given holder type. */
    private static RecyclerView find(View view, Class<?> owner) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter().getClass().getName().startsWith(owner.getName() + "$")) return list;
            if (list.getChildCount() > 0 && owner.isInstance(list.getChildViewHolder(list.getChildAt(0)))) return list;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), owner);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The drawn row at the position, laid out with every row of the list bound. */
    public static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the comment at the position, as a user does; returns its row, laid out with its buttons strip unfolded. */
    public static View buttons(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.comment_comment_container).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View row = row(list, position);
        if (row.findViewById(R.id.comment_expandable_layout).getHeight() == 0) throw new AssertionError("no buttons shown");
        return row;
    }

    /** The drawn post row whose title is the given one. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView shown = row(list, i).findViewById(R.id.title);
            if (shown != null && title.contentEquals(shown.getText())) return row(list, i);
        }
        throw new AssertionError("no row " + title);
    }

    /** The position of the comment row whose text starts with the given text, or -1. */
    public static int position(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView body = row(list, i).findViewById(R.id.comment_comment_tv);
            if (body != null && body.getText().toString().trim().startsWith(text)) return i;
        }
        return -1;
    }

    /** Taps, in the latest menu dialog, the entry of this type, opening the group that holds it first. */
    @SuppressWarnings("unchecked")
    public static void choose(int type) throws Exception {
        ShadowLooper.idleMainLooper();
        MenuView menu = (MenuView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        Field optionsField = MenuView.class.getDeclaredField("options");
        optionsField.setAccessible(true);
        boolean chosen = false;
        while (!chosen) {
            List<MenuOption> options = (List<MenuOption>) optionsField.get(menu);
            int position = 0;
            while (options.get(position).getType() != type && !holds(options.get(position), type)) position++;
            chosen = options.get(position).getType() == type;
            row(find(menu, RecyclerView.ViewHolder.class), position).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    private static boolean holds(MenuOption group, int type) {
        if (group.getSubOptions() == null) return false;
        for (MenuOption option : group.getSubOptions()) {
            if (option.getType() == type) return true;
        }
        return false;
    }

    /** Taps the positive button of the latest dialog (a confirmation). */
    public static void confirm() {
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
