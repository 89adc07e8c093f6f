package com.melvevo.reddit.ui.customviews.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;

/**
 * A column of floating buttons in the screen corner. The menu adds its own menu button as the last
 * child; it stays shown and a tap on it opens or closes the menu. Opening shows the other buttons
 * and closing hides them (buttons set to GONE are left alone). The menu starts open. Hiding the
 * menu button scales the whole column away without changing its visibility, so a menu the user
 * switched off stays off.
 */
public class FloatingActionMenu extends LinearLayout {

    private static final long ANIMATION_DURATION = 200;

    private boolean opened = true;
    private boolean menuButtonHidden = false;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FloatingActionButton menuButton = new FloatingActionButton(getContext());
        menuButton.setImageResource(R.drawable.ic_fab_menu);
        menuButton.setOnClickListener(v -> toggle(true));
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animate) {
        if (!opened) {
            opened = true;
            setButtonsShown(true, animate);
        }
    }

    public void close(boolean animate) {
        if (opened) {
            opened = false;
            setButtonsShown(false, animate);
        }
    }

    public void toggle(boolean animate) {
        if (opened) {
            close(animate);
        } else {
            open(animate);
        }
    }

    public void setMenuVisible(boolean visible) {
        if (visible) {
            open(true);
        } else {
            close(true);
        }
    }

    public void showMenuButton(boolean animate) {
        if (menuButtonHidden) {
            menuButtonHidden = false;
            animate().scaleX(1f).scaleY(1f).setDuration(animate ? ANIMATION_DURATION : 0).start();
        }
    }

    public void hideMenuButton(boolean animate) {
        if (!menuButtonHidden) {
            menuButtonHidden = true;
            animate().scaleX(0f).scaleY(0f).setDuration(animate ? ANIMATION_DURATION : 0).start();
        }
    }

    private void setButtonsShown(boolean shown, boolean animate) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child instanceof FloatingActionSubmenu) {
                if (shown) {
                    ((FloatingActionSubmenu) child).showSubmenu(animate);
                } else {
                    ((FloatingActionSubmenu) child).hideSubmenu(animate);
                }
            } else {
                child.setVisibility(shown ? VISIBLE : INVISIBLE);
            }
        }
    }
}
