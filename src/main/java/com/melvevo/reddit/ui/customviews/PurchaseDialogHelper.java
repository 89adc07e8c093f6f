/*
 * Shows a confirmation dialog for the item keyed by itemKey, looked up in AwardTiers, for a
 * contribution. It fills in the item's icon, name and price, shows the account's coin balance, and
 * on confirm passes the contribution, key, anonymous switch state and typed message to the
 * listener. showPurchaseDialog binds the view fields that notifyConfirmed later reads, so it must
 * run first.
 */
package com.melvevo.reddit.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.AwardTiers;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

import app.account.AccountDataManager;
import compat.ResourceUtils;

public class PurchaseDialogHelper {
    Context context;
    PublicContributionModel contribution;
    String itemKey;
    PurchaseListener listener;

    // Views
    private EditText messageInput;
    private SwitchCompat anonymousSwitch;
    private TextView balanceText;
    private ImageView iconView;
    private TextView titleText;
    private TextView priceText;

    public interface PurchaseListener {
        void onPurchaseConfirmed(PublicContributionModel contribution, String itemKey, boolean anonymous, String message);
    }

    public PurchaseDialogHelper(Context context, PublicContributionModel contribution, String itemKey, PurchaseListener listener) {
        this.context = context;
        this.contribution = contribution;
        this.itemKey = itemKey;
        this.listener = listener;
    }

    /**
     * Reads the switch and message views at click time, which needs showPurchaseDialog to have
     * bound them.
     */
    private void notifyConfirmed() {
        boolean anonymous = anonymousSwitch.isChecked();
        String message = messageInput.getText().toString();

        if (listener != null) {
            listener.onPurchaseConfirmed(contribution, itemKey, anonymous, message);
        }
    }

    public void show() {
        showPurchaseDialog();
    }

    public void showPurchaseDialog() {
        // The context is cast to Activity for its inflater, so it must be an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.dialog_purchase, null);

        messageInput = customView.findViewById(R.id.purchase_message_input);
        anonymousSwitch = customView.findViewById(R.id.anonymous_switch);
        balanceText = customView.findViewById(R.id.balance_text);
        iconView = customView.findViewById(R.id.purchase_item_icon);
        titleText = customView.findViewById(R.id.purchase_item_title);
        priceText = customView.findViewById(R.id.purchase_item_price);
        
        // Setup initial values
        iconView.setImageDrawable(ResourceUtils.getDrawable(context, AwardTiers.getIconResId(itemKey)));
        titleText.setText(AwardTiers.getTierName(itemKey));
        // The price text is the tier points followed by a fixed suffix, so 500 becomes "500
        // coins".
        priceText.setText(AwardTiers.getTierPoints(itemKey) + " coins");
        
        // Balance
        long balance = AccountDataManager.peekInstance().getCoins();
        // The balance is shown through a format string. The comparison below reads the coin count
        // again instead of reusing balance.
        balanceText.setText(context.getString(R.string.purchase_balance_format, balance));
        // A balance below the price, such as 300 coins against a 500-point item, switches the
        // balance text to a fixed highlight color. The confirm button stays enabled either way.
        if (AccountDataManager.peekInstance().getCoins() < AwardTiers.getTierPoints(itemKey)) {
            balanceText.setTextColor(Color.parseColor("#ed4956"));
        }
        
        new MaterialDialog.Builder(context)
                .customView(customView, true)
                .positiveText(R.string.confirm_purchase)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only the positive button notifies the listener. Cancel sends nothing.
                        notifyConfirmed();
                    }
                })
                .show();
    }
}
