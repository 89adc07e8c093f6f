// Small replacement for android-target-tooltip (it.sephiroth.android.library.tooltip.Tooltip): a styled text
// bubble placed next to an anchor view or point over the activity's content, closed by touch (per ClosePolicy)
// or after a timeout, reporting to a Callback. Fade in/out only; the floating animation is not drawn.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipViewImpl(context, builder);
    }

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    public interface Callback {
        /** fromUser is false when the timeout closed the tooltip; containsTouch tells whether the touch was on it. */
        void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView view);

        void onTooltipShown(TooltipView view);

        void onTooltipHidden(TooltipView view);
    }

    /**
     * There are only four methods here; the library's TooltipView can also change its text and
     * give its id.
     */
    public interface TooltipView {
        void show();

        void hide();

        void remove();

        boolean isShown();
    }

    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_NONE = new ClosePolicy(false, false, false);
        public static final ClosePolicy TOUCH_INSIDE_CONSUME = new ClosePolicy(true, false, true);
        public static final ClosePolicy TOUCH_INSIDE_NO_CONSUME = new ClosePolicy(true, false, false);
        public static final ClosePolicy TOUCH_OUTSIDE_CONSUME = new ClosePolicy(false, true, true);
        public static final ClosePolicy TOUCH_OUTSIDE_NO_CONSUME = new ClosePolicy(false, true, false);
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(true, true, true);
        public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME = new ClosePolicy(true, true, false);

        final boolean inside;
        final boolean outside;
        final boolean consume;

        private ClosePolicy(boolean inside, boolean outside, boolean consume) {
            this.inside = inside;
            this.outside = outside;
            this.consume = consume;
        }
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();

        private AnimationBuilder() {
        }
    }

    /**
     * The library's Builder takes an int id, but this one has only the implicit no-argument
     * constructor.
     */
    public static final class Builder {
        View anchorView;
        Point anchorPoint;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_INSIDE_CONSUME;
        long showDuration;
        CharSequence text;
        int styleId;
        long fadeDuration = 200;
        long showDelay;
        boolean fitToScreen;
        Callback callback;

        public Builder anchor(View view, Gravity gravity) {
            this.anchorView = view;
            this.anchorPoint = null;
            this.gravity = gravity;
            return this;
        }

        public Builder anchor(Point point, Gravity gravity) {
            this.anchorPoint = new Point(point);
            this.anchorView = null;
            this.gravity = gravity;
            return this;
        }

        /** milliseconds: close after this long; 0 keeps it until a touch closes it. */
        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.showDuration = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** A TextView style (text colour, background, padding …). */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder fadeDuration(long ms) {
            this.fadeDuration = ms;
            return this;
        }

        public Builder showDelay(long ms) {
            this.showDelay = ms;
            return this;
        }

        /** Keep the bubble inside the content area. */
        public Builder fitToScreen(boolean value) {
            this.fitToScreen = value;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The argument is ignored and the bubble stays still, while the library makes the tooltip
         * float with this animation.
         */
        public Builder floatingAnimation(AnimationBuilder animationBuilder) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class TooltipViewImpl extends FrameLayout implements TooltipView {
        private final Builder builder;
        private final TextView textView;
        private final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                attach();
            }
        };
        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                close(false, false);
            }
        };
        private boolean showing;

        TooltipViewImpl(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            // The library draws its own bubble with an arrow toward the anchor. Here the bubble is
            // a plain TextView with the style's background and no arrow.
            textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(builder.text);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private ViewGroup content() {
            Context context = getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
        }

        @Override
        public void show() {
            if (builder.showDelay > 0) {
                postDelayedOnContent(showRunnable, builder.showDelay);
            } else {
                attach();
            }
        }

        private void postDelayedOnContent(Runnable runnable, long delay) {
            ViewGroup content = content();
            if (content != null) {
                content.postDelayed(runnable, delay);
            }
        }

        private void attach() {
            ViewGroup content = content();
            if (content == null || showing || (builder.anchorView != null && !builder.anchorView.isAttachedToWindow())) {
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }
            showing = true;
            textView.setMaxWidth(content.getWidth() * 4 / 5);
            textView.setAlpha(0f);
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // The bubble is placed once, after the first layout, and stays there. The
                    // library follows the anchor when it moves or scrolls.
                    place();
                    textView.animate().alpha(1f).setDuration(builder.fadeDuration);
                    if (builder.callback != null) {
                        builder.callback.onTooltipShown(TooltipViewImpl.this);
                    }
                }
            });
            if (builder.showDuration > 0) {
                postDelayed(timeoutRunnable, builder.showDuration);
            }
        }

        /** Puts the bubble on the anchor's side given by the gravity, in this overlay's coordinates. */
        private void place() {
            int[] origin = new int[2];
            getLocationInWindow(origin);
            Rect anchor = new Rect();
            if (builder.anchorView != null) {
                int[] location = new int[2];
                builder.anchorView.getLocationInWindow(location);
                anchor.set(location[0], location[1], location[0] + builder.anchorView.getWidth(), location[1] + builder.anchorView.getHeight());
            } else if (builder.anchorPoint != null) {
                anchor.set(builder.anchorPoint.x, builder.anchorPoint.y, builder.anchorPoint.x, builder.anchorPoint.y);
            }
            anchor.offset(-origin[0], -origin[1]);
            int w = textView.getWidth();
            int h = textView.getHeight();
            int x = anchor.centerX() - w / 2;
            int y = anchor.centerY() - h / 2;
            switch (builder.gravity) {
                case LEFT:
                    x = anchor.left - w;
                    break;
                case RIGHT:
                    x = anchor.right;
                    break;
                case TOP:
                    y = anchor.top - h;
                    break;
                case BOTTOM:
                    y = anchor.bottom;
                    break;
                default:
                    break;
            }
            if (builder.fitToScreen) {
                x = Math.max(0, Math.min(x, getWidth() - w));
                y = Math.max(0, Math.min(y, getHeight() - h));
            }
            textView.setTranslationX(x);
            textView.setTranslationY(y);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!showing || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            Rect bubble = new Rect();
            textView.getHitRect(bubble);
            bubble.offset((int) textView.getTranslationX(), (int) textView.getTranslationY());
            boolean inside = bubble.contains((int) event.getX(), (int) event.getY());
            if (inside ? builder.closePolicy.inside : builder.closePolicy.outside) {
                close(true, inside);
                return builder.closePolicy.consume;
            }
            return false;
        }

        private void close(boolean fromUser, boolean containsTouch) {
            if (!showing) {
                return;
            }
            if (builder.callback != null) {
                builder.callback.onTooltipClose(this, fromUser, containsTouch);
            }
            hide();
        }

        @Override
        public void hide() {
            if (!showing) {
                return;
            }
            showing = false;
            textView.animate().alpha(0f).setDuration(builder.fadeDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    detach();
                }
            });
        }

        @Override
        public void remove() {
            showing = false;
            detach();
        }

        private void detach() {
            removeCallbacks(timeoutRunnable);
            ViewGroup content = content();
            if (content != null) {
                content.removeCallbacks(showRunnable);
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
                if (builder.callback != null) {
                    builder.callback.onTooltipHidden(this);
                }
            }
        }
    }
}
