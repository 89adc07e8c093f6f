/*
 * Autocomplete field that shows a clear icon at its end while it holds text, optionally only while
 * focused. A touch in that icon's area empties the field. Visibility is driven by text and focus
 * changes, and is carried across instance state save and restore through a small saved-state
 * wrapper.
 */
package com.melvevo.reddit.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.melvevo.reddit.R;

public class ClearableAutoCompleteTextView extends MaterialAutoCompleteTextView implements TextWatcher {
    private Drawable clearIcon;
    private boolean clearVisible = false;
    private boolean clearOnlyOnFocus = false;

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Index 1 is an optional custom clear drawable and index 0 is the focus-only flag.
        // Attribute defaults come from the style passed to the constructor.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClearableAutoCompleteTextView, defStyleAttr, 0);
        if (a.hasValue(1)) {
            clearIcon = a.getDrawable(1);
            if (clearIcon != null) {
                // The callback lets the drawable request redraws of this view, for example when it
                // animates or changes state.
                clearIcon.setCallback(this);
            }
        }
        clearOnlyOnFocus = a.getBoolean(0, false);
        a.recycle();
    }

    /**
     * Any touch whose x lies in the end padding strip counts; that strip includes the icon width
     * plus drawable padding, and y is not checked. With width 300 and a right compound padding of
     * 48, touches at x 252 or more clear the field.
     */
    private boolean isClearTouched(final MotionEvent event){
        if (clearVisible == false) {
            return false;
        }

        int x = (int)event.getX();
        return x >= getWidth() - getCompoundPaddingRight();
    }

    private void setClearVisible(final boolean visible) {
        if (visible) {
            if (clearIcon != null) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
            } else {
                // Fallback icon, given as a raw drawable resource id, used when no custom icon was
                // set.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231133, 0);
            }
        } else {
            // Removes all four compound drawables, not only the end one.
            setCompoundDrawables(null, null, null, null);
        }
        clearVisible = visible;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // In focus-only mode, losing focus hides the icon; otherwise visibility follows whether
        // the field has text. The update runs before the superclass handles the focus change.
        setClearVisible((clearOnlyOnFocus == false || focused == true) && !TextUtils.isEmpty(getText().toString()));
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // A state not wrapped here was saved with the icon hidden, and clearVisible is left as it
        // is.
        if (!(state instanceof ClearIconSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final ClearIconSavedState savedState = (ClearIconSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        clearVisible = savedState.isClearVisible();
        setClearVisible(clearVisible);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Only the visible case is wrapped, so a hidden icon adds nothing to the saved state.
        if (clearVisible) {
            return new ClearIconSavedState(superState, true);
        } else {
            return superState;
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // TextView calls this method on every text change, so no addTextChangedListener call is
        // needed. Visibility here depends only on whether the text is empty, not on focus.
        setClearVisible(!TextUtils.isEmpty(s));
    }

    /**
     * Stores the flag as a single byte after the superclass state. Android uses CREATOR to rebuild
     * it from a Parcel.
     */
    protected static class ClearIconSavedState extends BaseSavedState {
        private final boolean clearVisible;

        boolean isClearVisible() {
            return clearVisible;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            // Written after super.writeToParcel and read after super(in), so both sides keep the
            // same field order.
            out.writeByte((byte) (clearVisible ? 1 : 0));
        }

        private ClearIconSavedState(final Parcel in) {
            super(in);
            clearVisible = in.readByte() != 0;
        }

        ClearIconSavedState(final Parcelable superState, final boolean clearVisible) {
            super(superState);
            this.clearVisible = clearVisible;
        }

        public static final Creator<ClearIconSavedState> CREATOR = new Creator<ClearIconSavedState>() {
            @Override
            public ClearIconSavedState createFromParcel(final Parcel in) {
                return new ClearIconSavedState(in);
            }

            @Override
            public ClearIconSavedState[] newArray(final int size) {
                return new ClearIconSavedState[size];
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Clearing sets an empty text, turns the event into a cancel and returns false, so the
        // superclass does not process this touch. Returning false on a down event also keeps the
        // rest of that gesture from reaching this view.
        if (isClearTouched(event)) {
            setText(null);
            event.setAction(MotionEvent.ACTION_CANCEL);
            setClearVisible(false);
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * These empty bodies satisfy TextWatcher; all handling is in onTextChanged.
     */
    @Override
    public void afterTextChanged(final Editable s) {

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }
}
