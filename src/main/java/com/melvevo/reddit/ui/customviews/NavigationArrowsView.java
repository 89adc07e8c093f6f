/*
 * Turns taps on a floating arrow bar into NavigationArrowsListener calls. A click on up or down
 * steps through items. A long press on the same buttons jumps to the top or bottom instead. The
 * go-top, collapse, reply and search buttons are optional and get handlers only when the inflated
 * layout contains them. Every handler first checks the listener, which is set separately through
 * setNavigationArrowsListener, so taps before that call do nothing. When a central button exists,
 * its background is filled with the theme's card color.
 */
package com.melvevo.reddit.ui.customviews;

import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

public class NavigationArrowsView extends LinearLayout {

    /**
     * Read at tap time, not at wiring time, so replacing it later takes effect without rewiring
     * the buttons.
     */
    NavigationArrowsListener listener;

    public interface NavigationArrowsListener {
        void onUp();

        void onDown();

        void onGoTop();

        void onBottom();

        void onCollapse();

        void onReply();

        void onSearch();
    }

    @BindView(R.id.arrows_up_button)
    ImageButton upButton;

    @BindView(R.id.arrows_down_button)
    ImageButton downButton;

    @Nullable
    @BindView(R.id.top_button)
    ImageButton goTopButton;

    @Nullable
    @BindView(R.id.collapse_button)
    ImageButton collapseButton;

    @Nullable
    @BindView(R.id.reply_button)
    ImageButton replyButton;

    @Nullable
    @BindView(R.id.search_button)
    ImageButton searchButton;

    public NavigationArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.custom_navigation, this);

        ButterKnife.bind(this);

        // This is looked up without ButterKnife because the layout may omit it. Its background
        // must be a GradientDrawable, or the cast below throws.
        final View centralButton = findViewById(R.id.central_button);
        if (centralButton != null) {
            GradientDrawable shape = (GradientDrawable) centralButton.getBackground();
            shape.setColor(ThemeUtils.resolveAttr(R.attr.ns_cardView_cardBackgroundColor, getContext()));
        }

        upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onUp();
            }
        });
        // Returning true consumes the long press, so releasing the finger does not also fire the
        // up click. With no listener it returns false, leaving the event unconsumed.
        upButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) {
                    return false;
                }

                // This triggers the same callback as the optional go-top button, so the action
                // stays reachable in layouts without that button.
                listener.onGoTop();
                return true;
            }
        });

        downButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onDown();
            }
        });
        // This mirrors the up button. A consumed long press calls onBottom and suppresses the
        // following onDown click.
        downButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) {
                    return false;
                }

                listener.onBottom();
                return true;
            }
        });

        // Each optional button is wired only when present. Layouts without it simply lack that
        // action, and no null dereference happens.
        if (goTopButton != null) {
            goTopButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    listener.onGoTop();
                }
            });
        }

        if (collapseButton != null) {
            collapseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    listener.onCollapse();
                }
            });
        }

        if (replyButton != null) {
            replyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    listener.onReply();
                }
            });
        }

        if (searchButton != null) {
            searchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    listener.onSearch();
                }
            });
        }
    }

    /**
     * A null argument is allowed and turns every button back into a no-op.
     */
    public void setNavigationArrowsListener(NavigationArrowsListener l) {
        this.listener = l;
    }
}
