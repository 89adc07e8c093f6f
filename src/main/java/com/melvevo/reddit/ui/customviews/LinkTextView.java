/*
 * Shows HTML-formatted text and turns custom markers in it into styled spans, then routes taps on
 * links to listeners. setTextHtml runs the text through HtmlParser. setTextHtmlParsed converts it
 * with Html.fromHtml, turns {ds{…}de}, {ss{…}se} and {rs{…}re} markers into strikethrough and
 * colored spoiler spans, restyles quotes, code and soft hyphens, and sets the result. A custom
 * LinkMovementMethod records the pressed URL and sets linkPressed on ACTION_DOWN, then acts on
 * ACTION_UP. The view's click and long-click listeners read and clear that same flag to decide
 * whether a link or the parent gets the event. setText and onMeasure catch
 * IndexOutOfBoundsException and retry with StyleSpans removed.
 */
package com.melvevo.reddit.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.reddit.ui.activities.ActivityLauncher;

import java.util.Objects;

import logging.Logger;
import app.styleable.StyleableAttributes;
import app.util.HtmlParser;
import app.util.ThemeUtils;
import ui.widget.LineHeightTextView;

public class LinkTextView extends LineHeightTextView {

    /**
     * When true, link and text colors come from ThemeUtils; read by initView and setApplyTheme.
     */
    private boolean applyTheme;
    private boolean longClickEnabled;
    /**
     * Set on ACTION_UP when the pressed URL uses a spoiler scheme; the next onClick clears it
     * instead of forwarding to parentClickListener.
     */
    private boolean spoilerMode;
    /**
     * Receive long presses that do not land on a link.
     */
    View.OnLongClickListener parentLongClickListener;
    /**
     * Receive taps that are not spoiler taps.
     */
    View.OnClickListener parentClickListener;
    /**
     * URL of the span under the last link ACTION_DOWN; kept until the next press replaces it.
     */
    private String linkUrl;
    /**
     * True from a link's ACTION_DOWN until the click or long-click listener resets it; also makes
     * onCreateDrawableState return an empty state.
     */
    private boolean linkPressed;
    private LinkClickedListener linkClickedListener;
    private LinkLongClickListener linkLongClickListener;
    /**
     * Reused by the StyleSpan-stripping retries in setText and onMeasure; cleared before each use.
     */
    private SpannableStringBuilder spannableBuffer;

    /**
     * Views created in code skip setup, so applyTheme stays false and no theme colors apply until
     * setApplyTheme is called.
     */
    public LinkTextView(Context context) {
        super(context);
        spoilerMode = false;
        initView();
    }

    /**
     * Inflated views read applyTheme from XML in setup, which then calls initView.
     */
    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spoilerMode = false;
        setup(attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spoilerMode = false;
        setup(attrs);
    }

    /**
     * Swaps each QuoteSpan for a BlockquoteSpan over the same range with the same flags, colored
     * from theme values; removing the original first leaves only the custom span on that range.
     */
    private void styleBlockquotes(Spannable spannable) {
        Object[] spans = spannable.getSpans(0, spannable.length(), QuoteSpan.class);
        for (Object span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);

            spannable.removeSpan(span);

            // Replace the quote span with a custom one
            int bgColor = ThemeUtils.getSecondaryColor(getContext());
            int mainColor = ThemeUtils.resolveAttr(2130968669, getContext());
            spannable.setSpan(new BlockquoteSpan(
                    mainColor,
                    bgColor,
                    getContext().getResources().getDimensionPixelSize(2131166177),
                    spToPx(8.0f)), start, end, flags);
        }
    }

    /**
     * Converts scaled pixels to pixels with the display metrics, so the result follows the user's
     * font scale; 8sp at density 2 and font scale 1 gives 16px.
     */
    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Treats each TypefaceSpan as code: the original span stays, and a ColoredMarginSpan plus a
     * 0.8 RelativeSizeSpan are layered over the same range, so 10sp text renders at 8sp.
     */
    private void styleCodeBlocks(Spannable spannable) {
        Object[] spans = spannable.getSpans(0, spannable.length(), TypefaceSpan.class);
        for (Object span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);

            // Add a colored margin and smaller text to code blocks
            int bgColor = ThemeUtils.resolveAttr(2130968669, getContext());
            spannable.setSpan(new ColoredMarginSpan(
                    bgColor,
                    spToPx(8.0f)), start, end, flags);
            spannable.setSpan(new RelativeSizeSpan(0.8f), start, end, flags);
        }
    }

    /**
     * Finds {rs{ and }re} marker pairs and deletes the four-character markers. When a URLSpan
     * touches the start of the enclosed text, it is replaced by an underline-free URLSpan plus a
     * background span and two foreground spans over the text. Without a URLSpan, only the markers
     * are removed.
     */
    private CharSequence applyRedSpoilers(SpannableStringBuilder spannable) {
        // spannable.{rs{text}re}
        int start = 0, end = 0;
        for (int i = 0; i < spannable.length(); i++) {
            // The bound i < length - 3 keeps i + 3 inside the buffer, so a marker within the last
            // three characters is never matched.
            if (spannable.charAt(i) == '{' && i < spannable.length() - 3) {
                if (spannable.charAt(i + 1) == 'r' && spannable.charAt(i + 2) == 's' && spannable.charAt(i + 3) == '{') {
                    start = i;
                }
            }
            else if (spannable.charAt(i) == '}' && i < spannable.length() - 3) {
                if (spannable.charAt(i + 1) == 'r' && spannable.charAt(i + 2) == 'e' && spannable.charAt(i + 3) == '}') {
                    end = i;
                }
            }
            // Handles a pair as soon as a closing marker is found after the latest opening one.
            if (end > start) {
                // We found the positions
                spannable.delete(end, end + 4);
                spannable.delete(start, start + 4);

                // spannable.{text}
                int redColor = ThemeUtils.resolveAttr(2130968658, getContext());
                int textColor = ThemeUtils.resolveAttr(2130968659, getContext());
                BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(redColor);
                ForegroundColorSpan fgColorSpan = new ForegroundColorSpan(redColor);
                ForegroundColorSpan fgColorSpan2 = new ForegroundColorSpan(textColor);
                // A zero-length query at start returns spans touching the first character of the
                // enclosed text, such as a link beginning there.
                URLSpan[] urlSpans = spannable.getSpans(start, start, URLSpan.class);
                if (urlSpans.length > 0) {
                    URLSpan urlSpan = urlSpans[0];
                    spannable.removeSpan(urlSpan);
                    URLSpan urlSpan2 = new URLSpanNoUnderline(urlSpan.getURL());
                    spannable.setSpan(urlSpan2, start, end - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(bgColorSpan, start, end - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(fgColorSpan2, start, end - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Added after fgColorSpan2 over the same range, so it is applied later and its
                    // color is the one drawn.
                    spannable.setSpan(fgColorSpan, start, end - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Moves i back by the four opening-marker characters deleted before it, then
                // resets both positions so the next pair is found on its own.
                i = i - 4;
                start = 0;
                end = 0;
            }
        }
        return spannable;
    }

    /**
     * Uses the same scan as applyRedSpoilers for {ss{ and }se} markers. When a URLSpan touches the
     * start of the text, that link is cut to end at start - 1, and the background and foreground
     * spans cover the spoiler text.
     */
    private CharSequence applySpoilerSpans(SpannableStringBuilder spannable) {
        // spannable.{ss{text}se}
        int start = 0, end = 0;
        for (int i = 0; i < spannable.length(); i++) {
            if (spannable.charAt(i) == '{' && i < spannable.length() - 3) {
                if (spannable.charAt(i + 1) == 's' && spannable.charAt(i + 2) == 's' && spannable.charAt(i + 3) == '{') {
                    start = i;
                }
            }
            else if (spannable.charAt(i) == '}' && i < spannable.length() - 3) {
                if (spannable.charAt(i + 1) == 's' && spannable.charAt(i + 2) == 'e' && spannable.charAt(i + 3) == '}') {
                    end = i;
                }
            }
            if (end > start) {
                // We found the positions
                spannable.delete(end, end + 4);
                spannable.delete(start, start + 4);

                // spannable.{text}
                int redColor = ThemeUtils.resolveAttr(2130968658, getContext());
                int textColor = ThemeUtils.resolveAttr(2130968659, getContext());
                BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(redColor);
                ForegroundColorSpan fgColorSpan = new ForegroundColorSpan(redColor);
                ForegroundColorSpan fgColorSpan2 = new ForegroundColorSpan(textColor);
                URLSpan[] urlSpans = spannable.getSpans(start, start, URLSpan.class);
                if (urlSpans.length > 0) {
                    URLSpan urlSpan = urlSpans[0];
                    // Calling setSpan on a span already attached moves it, so this trims the
                    // existing link instead of adding a second copy.
                    spannable.setSpan(urlSpan, spannable.getSpanStart(urlSpan), start - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(bgColorSpan, start, end - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(fgColorSpan2, start, end - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(fgColorSpan, start, end - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                i = i - 4;
                start = 0;
                end = 0;
            }
        }
        return spannable;
    }

    /**
     * Creates the reuse buffer and installs the touch, click and long-click handling; every
     * constructor reaches it once.
     */
    private void initView() {
        spannableBuffer = new SpannableStringBuilder();

        // A press only records the link and a release acts on it; returning false leaves the event
        // to the view's own click and long-click handling.
        this.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Maps the touch point from view coordinates into layout coordinates by
                    // removing padding and adding scroll.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // getOffsetForHorizontal snaps to the nearest character, so a touch past the
                    // end of a line's text is ignored rather than hitting a link at the line's
                    // end.
                    if (x > layout.getLineWidth(line)) {
                        return false;
                    }

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                    // With no clickable span under the touch, any highlight is cleared and the
                    // event falls through.
                    if (link == null || link.length <= 0) {
                        Selection.removeSelection(buffer);
                        return false;
                    }
                    // The first non-null span decides, since both the ACTION_UP and ACTION_DOWN
                    // branches return.
                    for (ClickableSpan thisLink : link) {
                        if (thisLink instanceof URLSpan) {
                            if (action == MotionEvent.ACTION_UP) {
                                // Skips an ACTION_UP with no matching link ACTION_DOWN, for
                                // example after the long-click listener has reset the flag.
                                if (linkPressed) {
                                    // spoiler mode
                                    spoilerMode = !TextUtils.isEmpty(linkUrl) && (linkUrl.startsWith("spoiler://") || linkUrl.startsWith("spoilerreddit://"));

                                    if (spoilerMode) {
                                        // Spoiler link: toggle its spans
                                        int position = linkUrl.startsWith("spoilerreddit://") ? Selection.getSelectionStart(buffer) : Selection.getSelectionEnd(buffer);
                                        setOrRemoveSpoilerSpans(position);
                                    }
                                    else if (linkClickedListener != null) {
                                        linkClickedListener.onLinkClicked(linkUrl);
                                    }
                                    else if (linkUrl != null) {
                                        // If no listener try to open directly
                                        ActivityLauncher.openLinkFallback(getContext(), linkUrl);
                                    }
                                }
                                // Clears the highlight set on ACTION_DOWN; linkPressed stays true
                                // until the click or long-click listener resets it.
                                Selection.removeSelection(buffer);

                                return true;
                            }
                            else if (action == MotionEvent.ACTION_DOWN) {
                                // Highlights the whole link and records its URL for the ACTION_UP
                                // and long-click handlers.
                                Selection.setSelection(buffer, buffer.getSpanStart(thisLink), buffer.getSpanEnd(thisLink));
                                linkUrl = ((URLSpan) thisLink).getURL();
                                linkPressed = true;
                                return true;
                            }
                        }
                        else if (Objects.nonNull(thisLink)) {
                            if (action == MotionEvent.ACTION_UP) {

                                Log.d("TAG", "Clicked Spoiler");
                                thisLink.onClick(widget);

                                Selection.removeSelection(buffer);

                                return true;
                            }
                            else if (action == MotionEvent.ACTION_DOWN) {
                                Selection.setSelection(buffer, buffer.getSpanStart(thisLink), buffer.getSpanEnd(thisLink));
                                return true;
                            }
                        }
                        else {
                            Logger.log("Clicked unknown span " + thisLink.toString());
                        }
                    }
                }
                return false;
            }
        });

        // setOnClickListener below makes the view clickable again, so taps still reach onClick.
        this.setLongClickable(true);
        this.setFocusable(false);
        this.setClickable(false);

        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on a link goes to linkLongClickListener unless the URL is a
                // spoiler, and the parent is then skipped; any other long press goes to
                // parentLongClickListener.
                boolean parentClicked = true;

                if (isLinkPressed() && linkLongClickListener != null) {
                    if (!linkUrl.startsWith("spoiler://") && !linkUrl.startsWith("spoilerreddit://")) {
                        linkLongClickListener.onLinkLongClick(linkUrl);
                    }
                    parentClicked = false;
                }

                // Clears the pressed state whether or not a listener ran.
                resetLinkPressed();

                if (parentLongClickListener != null && parentClicked) {
                    parentLongClickListener.onLongClick(v);
                }

                // The long press is always consumed.
                return true;
            }
        });

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap that did not start on a link reports a null URL to linkClickedListener.
                if (!isLinkPressed() && linkClickedListener != null) {
                    linkClickedListener.onLinkClicked(null);
                }

                resetLinkPressed();

                // After a spoiler tap the flag is consumed here and the parent click is skipped.
                if (spoilerMode) {
                    // Remove spoiler mode
                    spoilerMode = false;
                }

                else if (parentClickListener != null) {
                    parentClickListener.onClick(v);
                }
            }
        });

        // The XML constructors set applyTheme in setup before calling initView. setApplyTheme
        // applies the colors for views that already exist.
        if (applyTheme) {
            setLinkTextColor(ThemeUtils.getHighlightColor(getContext()));
            setTextColor(ThemeUtils.getAccentColor(getContext()));
        }
    }

    /**
     * Marks text between {ds{ and }de} with a StrikethroughSpan and deletes the markers; start
     * holds the index just past the opening marker. For "a{ds{bc}de}", start is 5 and the closing
     * i is 7, so the span covers 5 to 7. Deleting the closing and then the opening marker leaves
     * "abc", with the span shifted to 1 to 3, and i becomes 7 - 4 - 2 = 1.
     */
    private void setStrikethrough(SpannableStringBuilder spannable) {
        // spannable.{ds{text}de}
        int start = -1;
        for (int i = 0; i < spannable.length(); i++) {
            if (spannable.charAt(i) == '{' && i < spannable.length() - 3) {
                if (spannable.charAt(i + 1) == 'd' && spannable.charAt(i + 2) == 's' && spannable.charAt(i + 3) == '{') {
                    start = i + 4;
                }
            }
            else if (spannable.charAt(i) == '}' && i < spannable.length() - 3) {
                if (spannable.charAt(i + 1) == 'd' && spannable.charAt(i + 2) == 'e' && spannable.charAt(i + 3) == '}') {
                    spannable.setSpan(new StrikethroughSpan(), start, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.delete(i, i + 4);
                    spannable.delete(start - 4, start);
                    i = i - 4 - (i - start);
                }
            }
        }
    }

    /**
     * Reads the first attribute of StyleableAttributes.applyThemeAttrs into applyTheme, defaulting
     * to false, before initView uses it; recycle returns the array to its pool, so it is not read
     * afterwards.
     */
    private void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.applyThemeAttrs, 0, 0);
        applyTheme = a.getBoolean(0, false);
        a.recycle();

        initView();
    }

    private boolean isLinkPressed() {
        return linkPressed;
    }

    private void resetLinkPressed() {
        linkPressed = false;
    }

    /**
     * While a link is pressed the view reports an empty drawable state, so its own pressed look
     * does not show for link presses.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (linkPressed == true) {
            return Button.EMPTY_STATE_SET;
        }
        else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    /**
     * If measuring throws IndexOutOfBoundsException, the current text is copied into
     * spannableBuffer without its first StyleSpan, set, and measured again. The recursion repeats
     * this one StyleSpan at a time until measuring succeeds or none are left. WrongCall is
     * suppressed because onMeasure is called directly.
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // Retry without the first StyleSpan
            if (getText() instanceof SpannedString) {
                SpannedString temp = (SpannedString) getText();
                // spannableBuffer is shared with setText, so it is cleared before the copy.
                spannableBuffer.clear();
                spannableBuffer.append(temp);
                StyleSpan[] spans = temp.getSpans(0, temp.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    setText(spannableBuffer);
                    onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (getText() instanceof SpannableString) {
                SpannableString temp = (SpannableString) getText();
                spannableBuffer.clear();
                spannableBuffer.append(temp);
                StyleSpan[] spans = temp.getSpans(0, temp.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    setText(spannableBuffer);
                    onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    /**
     * Applies theme colors at once; passing false keeps the colors already set rather than
     * restoring defaults.
     */
    public void setApplyTheme(boolean theme) {
        applyTheme = theme;
        if (applyTheme) {
            setLinkTextColor(ThemeUtils.getHighlightColor(getContext()));
            setTextColor(ThemeUtils.getAccentColor(getContext()));
        }
        invalidate();
    }

    public void setLinkClickedListener(LinkClickedListener linkClickedListener) {
        this.linkClickedListener = linkClickedListener;
    }

    /**
     * Stores the listener used by onLongClick; the three setters below only forward here.
     */
    public void setLinkHandler(LinkLongClickListener linkLongClickListener, boolean longClickEnabled) {
        this.linkLongClickListener = linkLongClickListener;
        this.longClickEnabled = longClickEnabled;
    }

    public void setLongClickHandler(LinkLongClickListener linkLongClickListener, boolean longClickEnabled) {
        setLinkHandler(linkLongClickListener, longClickEnabled);
    }

    public void setLinkLongClickedListener(LinkLongClickListener linkLongClickListener, boolean longClickEnabled) {
        setLinkHandler(linkLongClickListener, longClickEnabled);
    }

    public void setLongClickListener(LinkLongClickListener linkLongClickListener, boolean longClickEnabled) {
        setLinkHandler(linkLongClickListener, longClickEnabled);
    }

    /**
     * Looks up foreground color spans at position + 1; when there are at least two, it removes the
     * second one found and sets the text again, otherwise nothing changes. The cast needs the text
     * to be held as a Spannable, as setTextHtmlParsed's BufferType.SPANNABLE ensures.
     */
    public void setOrRemoveSpoilerSpans(int position) {
        Spannable spannable = (Spannable) getText();
        ForegroundColorSpan[] spans = spannable.getSpans(position + 1, position + 1, ForegroundColorSpan.class);
        if (spans.length > 1) {
            spannable.removeSpan(spans[1]);
            setText(spannable);
        }
    }

    public void setParentClickListener(OnClickListener parentClickListener) {
        this.parentClickListener = parentClickListener;
    }

    public void setParentLongClickListener(OnLongClickListener longClickListener) {
        this.parentLongClickListener = longClickListener;
    }

    /**
     * On IndexOutOfBoundsException, SpannedString and SpannableString text is copied into
     * spannableBuffer and set once without its first StyleSpan. A SpannableStringBuilder is
     * retried recursively on a copy, one StyleSpan per attempt. When no StyleSpan is left, the
     * plain string is set.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            // Retry without the first StyleSpan, or as plain text
            if (text instanceof SpannedString) {
                SpannedString temp = (SpannedString) text;
                spannableBuffer.clear();
                spannableBuffer.append(text);
                StyleSpan[] spans = temp.getSpans(0, temp.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    super.setText(spannableBuffer, type);
                }
                else {
                    // A String carries no spans, so this call through the override ends the
                    // fallback chain.
                    setText(text.toString());
                }
            }
            else if (text instanceof SpannableString) {
                SpannableString temp = (SpannableString) text;
                spannableBuffer.clear();
                spannableBuffer.append(text);
                StyleSpan[] spans = temp.getSpans(0, temp.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    super.setText(spannableBuffer, type);
                }
                else {
                    setText(text.toString());
                }
            }
            else if (text instanceof SpannableStringBuilder) {
                // Edits a copy, so the caller's builder keeps its spans.
                SpannableStringBuilder temp = new SpannableStringBuilder(text);
                StyleSpan[] spans = temp.getSpans(0, temp.length(), StyleSpan.class);
                if (spans.length > 0) {
                    temp.removeSpan(spans[0]);
                    setText(temp, type);
                }
                else {
                    setText(text.toString());
                }
            }
        }
    }

    /**
     * Null or empty input leaves the current text unchanged; otherwise HtmlParser formats the raw
     * HTML before it is parsed.
     */
    public void setTextHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // parse text
        HtmlParser htmlParser = new HtmlParser();
        html = htmlParser.formatText(html);
        setTextHtmlParsed(html);
    }

    public void setTextHtmlParsed(String html) {
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Html.fromHtml builds a SpannableStringBuilder, so the marker passes below can edit it in
        // place.
        SpannableStringBuilder spannable = (SpannableStringBuilder) Html.fromHtml(html);

        // remove trailing newline
        if (spannable.length() > 2) {
            // Drops the last two characters; text of two characters or fewer keeps them.
            spannable.delete(spannable.length() - 2, spannable.length());
        }

        // Each pass runs only when the raw HTML contains its marker or tag. Strikethrough runs
        // first, then the two spoiler passes, and all three finish editing the text before
        // blockquotes and code are styled.
        if (html.contains("{ds{")) {
            setStrikethrough(spannable);
        }
        if (html.contains("{ss{")) {
            applySpoilerSpans(spannable);
        }
        if (html.contains("{rs{")) {
            applyRedSpoilers(spannable);
        }
        if (html.contains("blockquote")) {
            styleBlockquotes(spannable);
        }
        if (html.contains("<pre>")) {
            styleCodeBlocks(spannable);
        }

        // Soft hyphens get a zero-width span, so they take no space and draw nothing.
        addSoftHyphenSpans(spannable);

        // BufferType.SPANNABLE keeps the text a Spannable, which setOrRemoveSpoilerSpans casts it
        // to.
        setText(spannable, TextView.BufferType.SPANNABLE);
    }
    
    private void addSoftHyphenSpans(Spannable spannable) {
        int len = spannable.length();
        for (int i = 0; i < len; ++i) {
            if (spannable.charAt(i) == '\u00AD') {
                spannable.setSpan(new SoftHyphenSpan(), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    
    /**
     * A ReplacementSpan of width 0 that draws nothing, so the covered character is invisible and
     * takes no horizontal space.
     */
    private static class SoftHyphenSpan extends ReplacementSpan {
        @Override public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return 0;
        }
        
        @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // draw nothing
        }
    }

    /**
     * url is null when the view was tapped outside any link.
     */
    public interface LinkClickedListener {
        void onLinkClicked(String url);
    }

    /**
     * Called with the URL of a long-pressed link; spoiler URLs are never passed.
     */
    public interface LinkLongClickListener {
        void onLinkLongClick(String url);
    }

    /**
     * Keeps the URLSpan link styling and click behavior but turns the underline off after the base
     * styling runs.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
