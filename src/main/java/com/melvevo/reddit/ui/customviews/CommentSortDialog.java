/*
 * Shows a list of comment sort names and reports the picked entry to a listener, together with the
 * submission the dialog was built for. The list is the resource name array with one extra entry
 * appended at the end. A tap on any other entry maps its index to the CommentSort constant at the
 * same position, so the resource array's order must follow the enum's declaration order.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dean.jraw.models.CommentSort;

public class CommentSortDialog {
    Context context;
    SubmissionModel submission;

    SortListener listener;

    public interface SortListener {
        void onSortChanged(SubmissionModel submission, CommentSort type, String name);
    }

    public CommentSortDialog(Context context, SubmissionModel submission, SortListener listener) {
        this.context = context;
        this.submission = submission;
        this.listener = listener;
    }

    /**
     * The listener may be null, and the selection is then dropped.
     */
    private void notifySort(CommentSort type, String name) {
        if (listener != null) {
            listener.onSortChanged(submission, type, name);
        }
    }

    public void show() {
        String[] stringArray = context.getResources().getStringArray(R.array.comment_sort_names);
        List<String> sortArray = new ArrayList<>(Arrays.asList(stringArray));
        sortArray.add(context.getString(R.string.best));
        // Example: with five names in the array the list holds six items and lastIndex is 5, so
        // only a tap on the appended entry takes the first branch below.
        final int lastIndex = sortArray.size() - 1;

        new MaterialDialog.Builder(context)
                .title(R.string.action_sort)
                .items(sortArray)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The last item reports a sort without a sort type
                        if (which == lastIndex) {
                            notifySort(null, text.toString());
                        } else {
                            // The CommentSort stand-in may have fewer values than the list; those report no type.
                            notifySort(which < CommentSort.values().length ? CommentSort.values()[which] : null, text.toString());
                        }
                    }
                })
                .show();
    }
}
