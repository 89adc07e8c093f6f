/*
 * Builds one styled string from an ordered list of Span pieces and shows it in this text view.
 * Callers create each Span through its Builder, add pieces with addSpan, then call render. render
 * joins all the texts and attaches Android text spans to each piece's character range, and nothing
 * changes on screen until it runs. The default span size lives in a static field that every
 * instance writes when it is constructed or cleared, and each new Builder reads that field when it
 * is created. Span and Builder expose their values only through static package accessors that take
 * the object as a parameter.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import ui.widget.LineHeightTextView;

public class BabushkaText extends LineHeightTextView {

    /**
     * Shared by all instances. It holds the text size in pixels of whichever instance most
     * recently ran init or clear, and it stays 0 until some instance has been constructed.
     */
    private static int defaultTextSize;

    /**
     * Pieces in display order. render concatenates their texts in this same order, so a piece's
     * list position decides its character positions.
     */
    private List<Span> spans;

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Read by a Builder field initializer, so a Builder takes the value current when it is
     * constructed, not the value at build or render time.
     */
    static int getDefaultTextSize() {
        return defaultTextSize;
    }

    /**
     * Attaches every style of one piece to the range [start, end) of the joined string. Style,
     * absolute size, relative size and text color are always attached; the other styles are
     * attached only when the piece asks for them.
     */
    private void applySpan(Span span, SpannableString spannable, int start, int end) {
        // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so on older
        // versions the bold flag has no effect here. The flag maps to the medium sans-serif family
        // rather than to a bold style.
        if (Build.VERSION.SDK_INT >= 28) {
            if (Span.isBold(span)) {
                Typeface typeface =
                    Typeface.create("sans-serif-medium", Typeface.NORMAL);
                spannable.setSpan(new TypefaceSpan(typeface), start, end, Spannable
                       .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (Span.isSubscript(span)) {
            spannable.setSpan(new SubscriptSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (Span.isSuperscript(span)) {
            spannable.setSpan(new SuperscriptSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (Span.isStrikethrough(span)) {
            spannable.setSpan(new StrikethroughSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (Span.isUnderline(span)) {
            spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannable.setSpan(new StyleSpan(Span.getStyle(span)), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sizes are in pixels because the Builder default comes from getTextSize. The relative
        // size is attached after the absolute one and scales it: a size of 40 with a relative size
        // of 1.5 draws at 60 pixels.
        spannable.setSpan(new AbsoluteSizeSpan(Span.getSize(span)), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(Span.getRelativeSize(span)), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Span.getColor(span)), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // -1 is the Builder default meaning no background, so only an explicitly set color adds a
        // BackgroundColorSpan.
        if (Span.getBackgroundColor(span) != -1) {
            spannable.setSpan(new BackgroundColorSpan(Span.getBackgroundColor(span)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (Span.isRounded(span)) {
            spannable.setSpan(
                new RoundedBackgroundSpan(getContext(), Span.getRoundedFillColor(span),
                    Span.getRoundedTextColor(span), 2, 2), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (Span.getClickableSpan(span) != null) {
            spannable.setSpan(Span.getClickableSpan(span), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on the text are not routed to a ClickableSpan. The
            // method is set on the whole view as soon as any piece carries a clickable span, and
            // it stays set through later renders.
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The image is drawn in place of the piece's characters, aligned to the text baseline. The
        // piece's text still occupies those character positions in the string but is not drawn.
        if (Span.getImageResId(span) != -1) {
            spannable.setSpan(new ImageSpan(getContext(), Span.getImageResId(span), ImageSpan
                .ALIGN_BASELINE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void init() {
        // Must run before any addSpan. The constructor calls it right after the superclass, so the
        // text size it reads already reflects the XML attributes.
        spans = new ArrayList<>();
        defaultTextSize = (int) getTextSize();
    }

    /**
     * Only stores the piece; the view is updated on the next render.
     */
    public void addSpan(Span span) {
        this.spans.add(span);
    }

    /**
     * Works in two passes. The first builds the full string so the SpannableString has its final
     * length; the second walks the same list keeping a running offset. For texts "ab" and "cde"
     * the ranges are [0,2) and [2,5). With no pieces, the view is set to an empty string.
     */
    public void render() {
        StringBuilder sb = new StringBuilder();
        for (Span span : spans) {
            sb.append(Span.getText(span));
        }

        SpannableString spannableString = new SpannableString(sb.toString());
        int start = 0;
        for (Span span : spans) {
            applySpan(span, spannableString, start, start + Span.getText(span).length());
            start = start + Span.getText(span).length();
        }

        // Replaces whatever text the view held, including text set directly by other code.
        setText(spannableString);
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public Span getSpan(int index) {
        if (index < 0 || index >= spans.size()) {
            return null;
        }

        return spans.get(index);
    }

    /**
     * Unlike getSpan, an index outside the list throws from ArrayList.remove. The view keeps
     * showing the removed piece until render is called again.
     */
    public void removeSpan(int index) {
        spans.remove(index);
    }

    /**
     * Drops every piece and refreshes the static default size from this view. That refresh also
     * affects Builders created later for other instances.
     */
    public void clear() {
        spans = new ArrayList<>();
        defaultTextSize = (int) getTextSize();
        setText("");
    }

    public void reset() {
        clear();
    }

    public int getSpanCount() {
        // The null guard covers a list that init has not yet assigned.
        return spans != null ? spans.size() : 0;
    }

    /**
     * Snapshot of one piece of text and its styling, made by Builder.build. The constructor copies
     * each Builder value, so changing the Builder afterwards does not alter Spans it already
     * built. Span itself offers no setters.
     */
    public static class Span {
        private String text;
        private final int size;
        private int color;
        private final float relativeSize;
        private final int style;
        private final boolean underline;
        private final boolean strikethrough;
        private final boolean superscript;
        private final boolean subscript;
        private final boolean bold;
        private final int backgroundColor;
        private final boolean rounded;
        private int roundedFillColor;
        private int roundedTextColor;
        private ClickableSpan clickableSpan;

        private int imageResId;

        public Span(Builder builder) {
            text = Builder.getText(builder);
            size = Builder.getSize(builder);
            color = Builder.getColor(builder);
            backgroundColor = Builder.getBackgroundColor(builder);
            relativeSize = Builder.getRelativeSize(builder);
            style = Builder.getStyle(builder);
            underline = Builder.isUnderline(builder);
            superscript = Builder.isSuperscript(builder);
            subscript = Builder.isSubscript(builder);
            bold = Builder.isBold(builder);
            strikethrough = Builder.isStrikethrough(builder);
            rounded = Builder.isRounded(builder);
            roundedFillColor = Builder.getRoundedFillColor(builder);
            roundedTextColor = Builder.getRoundedTextColor(builder);
            clickableSpan = Builder.getClickableSpan(builder);
            imageResId = Builder.getImageResId(builder);
        }

        static int getSize(Span span) {
            return span.size;
        }

        static int getColor(Span span) {
            return span.color;
        }

        static String getText(Span span) {
            return span.text;
        }

        static boolean isUnderline(Span span) {
            return span.underline;
        }

        static boolean isSuperscript(Span span) {
            return span.superscript;
        }

        static boolean isSubscript(Span span) {
            return span.subscript;
        }

        static boolean isBold(Span span) {
            return span.bold;
        }

        static boolean isStrikethrough(Span span) {
            return span.strikethrough;
        }

        static boolean isRounded(Span span) {
            return span.rounded;
        }

        static int getRoundedTextColor(Span span) {
            return span.roundedTextColor;
        }

        static int getRoundedFillColor(Span span) {
            return span.roundedFillColor;
        }

        static float getRelativeSize(Span span) {
            return span.relativeSize;
        }

        static int getStyle(Span span) {
            return span.style;
        }

        static ClickableSpan getClickableSpan(Span span) {
            return span.clickableSpan;
        }

        static int getImageResId(Span span) {
            return span.imageResId;
        }

        static int getBackgroundColor(Span span) {
            return span.backgroundColor;
        }

        /**
         * Collects the styling for one piece. The text is fixed at construction, and each setter
         * returns the Builder so calls can be chained.
         */
        public static class Builder {
            private final String text;
            /**
             * Evaluated when the Builder is constructed, so a Builder created before any
             * BabushkaText exists gets a size of 0.
             */
            private int size = BabushkaText.getDefaultTextSize();
            private int color = Color.BLACK;
            /**
             * -1 marks "not set" for the background, the image resource and the rounded colors.
             * applySpan tests the background and the image against this value.
             */
            private int backgroundColor = -1;
            private float relativeSize = 1F;
            private int style = Typeface.NORMAL;
            private boolean underline = false;
            private boolean strikethrough = false;
            private boolean superscript = false;
            private boolean subscript = false;
            private boolean bold = false;
            private boolean rounded = false;
            private int roundedFillColor = -1;
            private int roundedTextColor = -1;
            private ClickableSpan clickableSpan = null;
            private int imageResId = -1;

            public Builder(String text) {
                this.text = text;
            }

            static float getRelativeSize(Builder builder) {
                return builder.relativeSize;
            }

            static int getColor(Builder builder) {
                return builder.color;
            }

            static int getSize(Builder builder) {
                return builder.size;
            }

            static String getText(Builder builder) {
                return builder.text;
            }

            static boolean isUnderline(Builder builder) {
                return builder.underline;
            }

            static boolean isSuperscript(Builder builder) {
                return builder.superscript;
            }

            static boolean isSubscript(Builder builder) {
                return builder.subscript;
            }

            static boolean isBold(Builder builder) {
                return builder.bold;
            }

            static boolean isStrikethrough(Builder builder) {
                return builder.strikethrough;
            }

            static int getStyle(Builder builder) {
                return builder.style;
            }

            static boolean isRounded(Builder builder) {
                return builder.rounded;
            }

            static int getRoundedFillColor(Builder builder) {
                return builder.roundedFillColor;
            }

            static int getRoundedTextColor(Builder builder) {
                return builder.roundedTextColor;
            }

            static ClickableSpan getClickableSpan(Builder builder) {
                return builder.clickableSpan;
            }

            static int getImageResId(Builder builder) {
                return builder.imageResId;
            }

            static int getBackgroundColor(Builder builder) {
                return builder.backgroundColor;
            }

            public Builder setColor(int color) {
                this.color = color;
                return this;
            }

            public Builder setRelativeSize(float relativeSize) {
                this.relativeSize = relativeSize;
                return this;
            }

            public Builder setStyle(int textStyle) {
                this.style = textStyle;
                return this;
            }

            public Builder setClickableSpan(ClickableSpan clickableSpan) {
                this.clickableSpan = clickableSpan;
                return this;
            }

            public Builder setImageResId(int imageResId) {
                this.imageResId = imageResId;
                return this;
            }

            public Builder setBackgroundColor(int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            /**
             * Each call makes a new Span from the current values, so one Builder can produce
             * several pieces that differ by the setters called in between.
             */
            public Span build() {
                return new Span(this);
            }
        }
    }

}
