/*
 * Connects the seven bound views of SynccitCreateActivity to their fields from the given root
 * view, and clears them on unbind. The email and device inputs are both looked up whatever mode
 * the activity runs in, so the layout must contain every one of these ids.
 */
package com.melvevo.reddit.ui.synccit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SynccitCreateActivity_ViewBinding implements Unbinder {
    private SynccitCreateActivity target;

    public SynccitCreateActivity_ViewBinding(SynccitCreateActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has a different
        // type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.INPUT_username, "field 'usernameTv'", EditText.class);
        target.passwordTv = Utils.findRequiredViewAsType(source, R.id.INPUT_password, "field 'passwordTv'", EditText.class);
        target.deviceTv = Utils.findRequiredViewAsType(source, R.id.INPUT_device, "field 'deviceTv'", EditText.class);
        target.emailTv = Utils.findRequiredViewAsType(source, R.id.INPUT_email, "field 'emailTv'", EditText.class);
        target.addDeviceButton = Utils.findRequiredViewAsType(source, R.id.BTN_device, "field 'addDeviceButton'", Button.class);
        target.addAccountButton = Utils.findRequiredViewAsType(source, R.id.BTN_account, "field 'addAccountButton'", Button.class);
    }

    @Override
    public void unbind() {
        SynccitCreateActivity target = this.target;
        // Clearing target first makes any second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.usernameTv = null;
        target.passwordTv = null;
        target.deviceTv = null;
        target.emailTv = null;
        target.addDeviceButton = null;
        target.addAccountButton = null;
    }
}
