/*
 * A floating action button that also acts as a submenu entry. At construction it reads a label
 * text and show/hide animations from styled attributes. It keeps a companion SubmenuLabelView,
 * stored under the tag R.id.tag_submenu_label_view, in step with itself. Visibility, enabled
 * state, click listener and label text are copied onto that label whenever it is attached. Touches
 * on the button drive the label's pressed feedback through onActionDown and onActionUp, while
 * showSubmenu and hideSubmenu switch between VISIBLE and INVISIBLE, optionally playing the loaded
 * animations.
 */
package com.melvevo.reddit.ui.customviews.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;

public class FloatingActionSubmenu extends FloatingActionButton {
    private String labelText;
    private View.OnClickListener onClickListener;

    private Animation showAnimation;
    private Animation hideAnimation;

    public FloatingActionSubmenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionSubmenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Reads three laf25_attrGroup entries by index: 1 is the label text, 2 the show animation and
     * 0 the hide animation. The TypedArray is recycled only after both animations have taken their
     * resource ids from it.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.laf25_attrGroup, defStyle, 0);

        this.labelText = attr.getString(1);

        loadShowAnimation(attr);
        loadHideAnimation(attr);
        attr.recycle();
    }

    private void loadHideAnimation(TypedArray attr) {
        // Falls back to the platform fade_out when index 0 is not set.
        int resourceId = attr.getResourceId(0, android.R.anim.fade_out);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), resourceId);
    }

    private void loadShowAnimation(TypedArray attr) {
        // Falls back to the app's own fade_in when index 2 is not set.
        int resourceId = attr.getResourceId(2, R.anim.fade_in);
        showAnimation = AnimationUtils.loadAnimation(getContext(), resourceId);
    }

    /**
     * Gives the attached label the same visibility so the two appear and disappear together; with
     * no label tagged only the button changes.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        SubmenuLabelView labelView = (SubmenuLabelView)getTag(R.id.tag_submenu_label_view);
        if (labelView != null) labelView.setVisibility(visibility);
    }

    /**
     * Only INVISIBLE counts as hidden, so a GONE button reports false: showSubmenu leaves it GONE,
     * while hideSubmenu switches it to INVISIBLE.
     */
    public boolean isHidden() {
        return getVisibility() == INVISIBLE;
    }

    /**
     * Cancels the show animation first so the two animations never run on the view at once.
     */
    void animateHide() {
        showAnimation.cancel();
        startAnimation(hideAnimation);
    }

    void animateShow() {
        hideAnimation.cancel();
        startAnimation(showAnimation);
    }

    /**
     * Acts only on a hidden button and starts the animation before the state change. It calls the
     * superclass setter, so the label's visibility is not changed here.
     */
    public void showSubmenu(boolean animate) {
        if (isHidden()) {
            if (animate) {
                animateShow();
            }
            super.setVisibility(VISIBLE);
        }
    }

    /**
     * Acts only when isHidden is false, which covers both VISIBLE and GONE.
     */
    public void hideSubmenu(boolean animate) {
        if (!isHidden()) {
            if (animate) {
                animateHide();
            }
            super.setVisibility(INVISIBLE);
        }
    }

    @Nullable
    public String getLabelText() {
        return labelText;
    }

    SubmenuLabelView getLabelView() {
        return (SubmenuLabelView) getTag(R.id.tag_submenu_label_view);
    }

    @Nullable
    View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Keeps its own copy of the listener because onTouchEvent checks it and the label forwards to
     * it. A label click calls the listener with this button as the view, so one handler serves
     * both. A label tagged after this call gets no handler from it.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        super.setOnClickListener(listener);
        onClickListener = listener;
        View submenuLabel = (View) getTag(R.id.tag_submenu_label_view);
        if (submenuLabel != null) {
            submenuLabel.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (FloatingActionSubmenu.this.onClickListener != null) FloatingActionSubmenu.this.onClickListener.onClick(FloatingActionSubmenu.this);
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        SubmenuLabelView labelView = (SubmenuLabelView)getTag(R.id.tag_submenu_label_view);
        if (labelView != null) labelView.setEnabled(enabled);
    }

    /**
     * Label feedback runs only with a listener set and the button enabled. ACTION_UP and
     * ACTION_CANCEL release the label, and the gesture detector turns the down event into
     * onActionDown. The return value always comes from the superclass, so normal click handling is
     * kept.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onClickListener != null && isEnabled()) {
            SubmenuLabelView labelView = (SubmenuLabelView) getTag(R.id.tag_submenu_label_view);
            if (labelView == null) {
                return super.onTouchEvent(event);
            }

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    labelView.onActionUp();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    labelView.onActionUp();
                    break;
            }

            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Built by a field initializer, which runs after the superclass constructor, so getContext()
     * already returns the view's context.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    SubmenuLabelView labelView = (SubmenuLabelView) getTag(R.id.tag_submenu_label_view);
                    if (labelView != null) {
                        labelView.onActionDown();
                    }
                    return super.onDown(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    SubmenuLabelView labelView = (SubmenuLabelView) getTag(R.id.tag_submenu_label_view);
                    if (labelView != null) {
                        labelView.onActionUp();
                    }
                    return super.onSingleTapUp(e);
                }

            });

    /**
     * Stores the text even with no label attached, so getLabelText still returns it; an attached
     * label is updated at once.
     */
    public void setLabelText(String labelText) {
        this.labelText = labelText;
        TextView labelView = getLabelView();
        if (labelView != null) {
            labelView.setText(labelText);
        }
    }

    /**
     * Takes effect on the next show or hide; animateShow and animateHide cancel whichever instance
     * the fields hold at that time.
     */
    public void setHideAnimation(Animation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }
}
