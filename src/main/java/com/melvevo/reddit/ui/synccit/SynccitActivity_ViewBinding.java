/*
 * Connects each bound view of SynccitActivity to its field by looking it up by id under the given
 * root view, and detaches all of them again on unbind. The constructor must run before the
 * activity uses any bound field, and unbind can succeed only once per instance.
 */
package com.melvevo.reddit.ui.synccit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;

public class SynccitActivity_ViewBinding implements Unbinder {
    private SynccitActivity target;

    public SynccitActivity_ViewBinding(SynccitActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has a
        // different type. A layout mismatch therefore fails here instead of surfacing later as a
        // null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.INPUT_username, "field 'usernameTv'", EditText.class);
        target.authTv = Utils.findRequiredViewAsType(source, R.id.INPUT_auth, "field 'authTv'", EditText.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.BTN_save, "field 'saveButton'", Button.class);
        target.accountButton = Utils.findRequiredViewAsType(source, R.id.BTN_account, "field 'accountButton'", TextView.class);
        target.deviceButton = Utils.findRequiredViewAsType(source, R.id.BTN_device, "field 'deviceButton'", Button.class);
        target.removeButton = Utils.findRequiredViewAsType(source, R.id.BTN_remove, "field 'removeButton'", Button.class);
        target.explanationTv = Utils.findRequiredViewAsType(source, R.id.LTV_explanation, "field 'explanationTv'", LinkTextView.class);
    }

    @Override
    public void unbind() {
        SynccitActivity target = this.target;
        // Because the first unbind clears target, any second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.toolbar = null;
        target.usernameTv = null;
        target.authTv = null;
        target.saveButton = null;
        target.accountButton = null;
        target.deviceButton = null;
        target.removeButton = null;
        target.explanationTv = null;
    }
}
