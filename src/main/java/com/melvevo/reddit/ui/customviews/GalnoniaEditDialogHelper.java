/*
 * Builds a name, description and type dialog for a galnonia, prefills it from an existing one when
 * given, and passes the three entered values to a listener on the positive button. showDialog must
 * run before submit or getSelectedType, because it binds the views and loads the type values those
 * methods read. The positive button stays enabled only while the name field is non-empty. That is
 * checked once right after the dialog shows and again on every text change.
 */
package com.melvevo.reddit.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;

import java.util.Arrays;
import java.util.List;

/**
 * Dialog for a galnonia with three modes. No galnonia means create; a galnonia means
 * edit; isNew means clearing the name and description and hiding the visibility row.
 */
public class GalnoniaEditDialogHelper {
    Context context;
    boolean isNew;
    GalnoniaModel galnonia;

    // Views
    private EditText nameInput;
    private EditText descriptionInput;
    private SwitchCompat privateSwitch;
    private View positiveButton;

    private View visibilityContainer;
    private Spinner typeSpinner;

    /**
     * Parallel by index to the spinner's label array. The selected position picks the value that
     * is passed on as the type.
     */
    private List<String> typeValues;

    private GalnoniaEditListener listener;

    public interface GalnoniaEditListener {
        /**
         * type is the entry from multi_type_values, not the label shown in the spinner.
         */
        void onGalnoniaSaved(String name, String description, String type);
    }

    /**
     * With no galnonia and isNew false, the dialog opens in create mode.
     */
    public GalnoniaEditDialogHelper(Context context, GalnoniaEditListener listener) {
        this(context, null, listener);
    }

    public GalnoniaEditDialogHelper(Context context, GalnoniaModel galnonia, GalnoniaEditListener listener) {
        this(context, galnonia, false, listener);
    }

    public GalnoniaEditDialogHelper(Context context, GalnoniaModel galnonia, boolean isNew, GalnoniaEditListener listener) {
        this.context = context;
        this.isNew = isNew;
        this.galnonia = galnonia;
        this.listener = listener;
    }

    private String getDescriptionText() {
        return descriptionInput.getText().toString();
    }

    private String getNameText() {
        return nameInput.getText().toString();
    }

    /**
     * Runs only from the positive button, by which point showDialog has bound every view and
     * typeValues.
     */
    private void submit() {
        String name = getNameText();
        String description = getDescriptionText();
        String type = getSelectedType();

        if (listener != null) {
            listener.onGalnoniaSaved(name, description, type);
        }
    }

    /**
     * The spinner position maps one-to-one onto typeValues, so position 2 returns the third entry
     * of multi_type_values.
     */
    public String getSelectedType() {
        int typePos = typeSpinner.getSelectedItemPosition();

        String typeValue = typeValues.get(typePos);
        return  typeValue;
    }

    public void showDialog() {
        // The context is cast to Activity to get its inflater, so this helper must be built with
        // an Activity context.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.dialog_galnonia_edit, null);

        nameInput = customView.findViewById(R.id.multi_name_input);
        descriptionInput = customView.findViewById(R.id.multi_description_input);
        privateSwitch = customView.findViewById(R.id.multi_private_switch);
        visibilityContainer = customView.findViewById(R.id.multi_visibility_container);
        typeSpinner = customView.findViewById(R.id.multi_type_spinner);

        List<String> typeLabels = Arrays.asList(context.getResources().getStringArray(R.array.multi_type_options));
        typeValues = Arrays.asList(context.getResources().getStringArray(R.array.multi_type_values));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.single_line_spinner_item, typeLabels);
        adapter.setDropDownViewResource(R.layout.single_line_spinner_item);
        typeSpinner.setAdapter(adapter);

        if (galnonia != null) {
            nameInput.setText(galnonia.getDisplayName());
            descriptionInput.setText(galnonia.getDescription());
            // The privacy level is used directly as a spinner position, so it must follow the
            // index order of multi_type_options.
            typeSpinner.setSelection(galnonia.getPrivacyLevel());
        }

        // This runs after the prefill on purpose, so it overrides it. A passed galnonia still
        // sets the type and counts as an edition. getSelectedType still reads the spinner even
        // though its row is hidden.
        if (isNew) {
            nameInput.setText("");
            descriptionInput.setText("");
            visibilityContainer.setVisibility(View.GONE);
        }

        boolean isEdition = galnonia != null;

        String defaultTitle = context.getString(R.string.create_galnonia_title);

        String editTitle = isEdition ? context.getString(R.string.edit_galnonia_title) : defaultTitle;

        // Title precedence is isNew first, which shows the input hint, then the edit title when a
        // galnonia was passed, and otherwise the create title. For example, a galnonia with isNew
        // false gives the edit title.
        String title = isNew ? context.getString(R.string.add_galnonia_input_hint) : editTitle;

        // Create appears only when neither a galnonia nor isNew is given, as with the two-argument
        // constructor. Every other combination shows Done.
        int positive = isEdition || isNew ? R.string.action_done : R.string.action_create;

        // show() returns the dialog, and its positive button view is kept so the name watcher
        // below can toggle it later.
        positiveButton = new MaterialDialog.Builder(context)
                .title(title)
                .customView(customView, true)
                .positiveText(positive).negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        submit();
                    }
                }).show().getActionButton(DialogAction.POSITIVE);

        // Check that the name field is not empty
        boolean empty = TextUtils.isEmpty(getNameText());

        // In create or isNew mode the name starts empty, so the button starts disabled. An edit
        // whose display name is non-empty starts enabled.
        if (positiveButton != null) {
            positiveButton.setEnabled(!empty);
        }

        // Listeners
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, so a name of just spaces counts as non-empty, the
                // same as the initial TextUtils.isEmpty check.
                boolean empty = s.toString().length() == 0;

                if (positiveButton != null) {
                    positiveButton.setEnabled(!empty);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
