package com.melvevo.reddit.ui.compose;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.message.ComposeMessagePresenter;
import app.message.ComposeView;
import app.settings.SettingsUtils;
import app.util.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.FormattingBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes and sends a private message. Extras: "message_to" (a user name or user@instance),
 * "message_to_person" (a PersonModel, used as is while the recipient field still shows its
 * handle), "message_subject" and "message_text".
 */
public class ComposeActivity extends FormatActivity implements ComposeView {

    @BindView(R.id.compose_to)
    EditText toEditText;

    private PersonModel toPerson;
    private String subject;
    private ComposeMessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose);
        ButterKnife.bind(this);

        formattingBar.setEditText(inputEditText);
        formattingBar.setImageAttachListener(new FormattingBar.ImageAttachListener() {
            @Override
            public void onGalleryPicked() {
                onGalleryRequested();
            }

            @Override
            public void onCameraPicked() {
                onCameraRequested();
            }
        });

        setupToolbar();
        setToolbarTitle(R.string.title_activity_compose_message);

        String to = getIntent().getStringExtra("message_to");
        toPerson = getIntent().getParcelableExtra("message_to_person");
        subject = getIntent().getStringExtra("message_subject");
        String text = getIntent().getStringExtra("message_text");

        toEditText.setText(toPerson != null ? toPerson.getHandle() : to);
        if (!TextUtils.isEmpty(text)) {
            inputEditText.setText(text);
        }

        setSender(AccountDataManager.peekInstance().getActiveUser());
        updateFromVisibility();
        setHintText(R.string.title_activity_compose_message);
        sendFab.setVisibility(SettingsUtils.getInstance().isSendFloatingButton() ? View.VISIBLE : View.GONE);
        setupSelectionActionMode();

        presenter = new ComposeMessagePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(false);
    }

    /**
     * A recipient typed by name is looked up first, since messages go to a person id.
     */
    @Override
    public void submitMessage() {
        final String message = inputEditText.getText().toString();
        String to = toEditText.getText().toString().trim();
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(message)) {
            return;
        }

        if (toPerson != null && to.equals(toPerson.getHandle())) {
            presenter.sendMessage(toPerson.getId(), subject, message, null, null);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", to);
        LemmyApi.enqueue(LemmyApi.getInstance().getService().getPersonDetails(params), new LemmyApi.ResultCallback<GetPersonDetailsResponse>() {
            @Override
            public void onSuccess(GetPersonDetailsResponse result) {
                presenter.sendMessage(String.valueOf(result.getPerson_view().getPerson().getId()), subject, message, null, null);
            }

            @Override
            public void onError(LemmyException error) {
                showError(AppUtils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void onMessageSent() {
        Toast.makeText(this, R.string.compose_message_sent, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
