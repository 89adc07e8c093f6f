/*
 * A compound view with a reply edit field, a send button and a fullscreen button, inflated and
 * bound in the constructor. Both buttons hand the field's current text to the registered
 * ReplyListener, and each edit that leaves the field empty hides the send button. Every bound view
 * is optional, so each method null-checks it. In the layout editor, binding is skipped and all of
 * them stay null.
 */
package com.melvevo.reddit.ui.customviews;

import app.util.AppUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

/**
 * A view to contain an edit field and a send button
 */
public class ReplyFieldView extends FrameLayout {
    @BindView(R.id.reply_edit_text)
    EditText editText;

    @BindView(R.id.reply_send_button)
    ImageButton sendButton;

    @BindView(R.id.reply_full_button)
    ImageButton fullButton;

    /**
     * This is set through setListener and read at click time, so clicks do nothing while it is
     * null.
     */
    ReplyListener listener;

    /**
     * Both callbacks receive the text as it is at the moment of the click, or an empty string when
     * the field is unbound.
     */
    public interface ReplyListener {
        void onSend(String text);
        void onFullscreen(String text);
    }

    public ReplyFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The attribute set is passed in here but not read.
     */
    private void init(AttributeSet attributeSet) {
        setupViews();
    }

    private void setupViews() {
        inflate(getContext(), R.layout.view_field_reply, this);
        // Preview rendering stops right after inflation, so no fields are bound and no listeners
        // are attached.
        if (isInEditMode()) {
            return;
        }

        ButterKnife.bind(this);

        if (sendButton != null) {
            sendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSend(getText());
                    }
                }
            });
        }

        if (fullButton != null) {
            fullButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFullscreen(getText());
                    }
                }
            });
        }

        if (editText != null) {
            // The rounded background goes on the edit text itself, not on this frame.
            AppUtils.setDefaultRoundedBackground(getContext(), editText);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (sendButton != null) {
                        // This runs on every edit. Deleting the last character hides send, and
                        // typing one shows it again. GONE lets the layout take back the button's
                        // space.
                        sendButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    public void focusInput() {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * The empty-string fallback means callers and listeners get a string rather than null.
     */
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (editText != null) {
            editText.setEnabled(enabled);
        }
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
        }
        if (fullButton != null) {
            fullButton.setEnabled(enabled);
        }
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setListener(ReplyListener replyListener) {
        this.listener = replyListener;
    }

    /**
     * Setting text fires the watcher, so the send button's visibility follows the new text.
     */
    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }
}
