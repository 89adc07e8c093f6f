package reply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.ui.customviews.ReplyFieldView;

import org.greenrobot.eventbus.EventBus;

import events.ReplyEvent;
import events.ReplyTextEvent;

/**
 * Quick reply: a bottom sheet with a single reply field. It posts nothing itself: sending posts a
 * ReplyTextEvent and the full-editor button a ReplyEvent on the EventBus, both with the typed
 * text, and the host that opened it replies to its own target.
 */
public class QuickReplyFragment extends BottomSheetDialogFragment {

    /**
     * contribution is the host's reply target; the sheet only collects the text.
     */
    public static void open(AppCompatActivity activity, ContributionModel contribution) {
        QuickReplyFragment fragment = new QuickReplyFragment();
        fragment.show(activity.getSupportFragmentManager(), QuickReplyFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReplyFieldView replyField = new ReplyFieldView(inflater.getContext(), null);
        replyField.setHint(getString(R.string.title_activity_add_comment));
        replyField.setListener(new ReplyFieldView.ReplyListener() {
            @Override
            public void onSend(String text) {
                EventBus.getDefault().post(new ReplyTextEvent(text));
                dismiss();
            }

            @Override
            public void onFullscreen(String text) {
                EventBus.getDefault().post(new ReplyEvent(text));
                dismiss();
            }
        });

        requireDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        replyField.focusInput();
        return replyField;
    }
}
