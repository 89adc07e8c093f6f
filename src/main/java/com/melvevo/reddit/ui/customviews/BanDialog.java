package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

/**
 * Asks for a ban's reason, its length in days (empty or 0 means permanent) and whether the
 * user's content is removed too, and passes them to the listener with the contribution.
 */
public class BanDialog {
    private Context context;
    private PublicContributionModel contribution;
    private BanListener listener;

    public interface BanListener {
        void onBan(PublicContributionModel contribution, String reason, int days, boolean removeData);
    }

    public BanDialog(Context context, PublicContributionModel contribution, BanListener listener) {
        this.context = context;
        this.contribution = contribution;
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText reasonText = new EditText(context);
        reasonText.setHint(R.string.ban_reason_hint);
        layout.addView(reasonText);

        final EditText daysText = new EditText(context);
        daysText.setHint(R.string.ban_days_hint);
        daysText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(daysText);

        final CheckBox removeDataBox = new CheckBox(context);
        removeDataBox.setText(R.string.ban_remove_data);
        layout.addView(removeDataBox);

        new MaterialDialog.Builder(context)
                .title(R.string.ban_user)
                .customView(layout, true)
                .positiveText(R.string.ban_user)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String days = daysText.getText().toString();
                        int banDays;
                        try {
                            banDays = TextUtils.isEmpty(days) ? 0 : Integer.parseInt(days);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (listener != null) {
                            listener.onBan(contribution, reasonText.getText().toString(),
                                    banDays, removeDataBox.isChecked());
                        }
                    }
                })
                .show();
    }
}
