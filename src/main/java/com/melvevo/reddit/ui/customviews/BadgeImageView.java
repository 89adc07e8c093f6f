/*
 * Draws a small rounded label over an ImageView's content, at a corner chosen by gravity and
 * margin. The label's text and color come from XML attributes at construction; showSubmissionBadge
 * later picks a label and colors from a submission's type. The nested drawable renders the label
 * once into a bitmap, and a new drawable is built whenever the text changes. Each draw pass
 * recomputes the badge bounds from the view size and then paints the badge above the image.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;

import com.melvevo.reddit.R;
import app.util.AppConstants;
import com.melvevo.reddit.models.reddit.SubmissionModel;

public class BadgeImageView extends ImageView {
    private boolean boundsSet = false;
    private boolean badgeVisible;
    private int gravity;
    private int margin;
    private Drawable badgeDrawable;
    private String badgeText;
    private int badgeColor;
    private int badgeTextColor = Color.WHITE;

    public BadgeImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The indexes read here give the color (0), gravity (1), margin in pixels (2) and text
        // (3). The array is recycled as soon as these are read.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeImageView, 0, 0);
        // Without these attributes, the badge sits in the bottom end corner with no margin and a
        // white fill.
        gravity = ta.getInt(1, Gravity.BOTTOM | Gravity.END);
        margin = ta.getDimensionPixelSize(2, 0);
        badgeText = ta.getString(3);
        badgeColor = ta.getColor(0, Color.WHITE);
        badgeDrawable = new BadgeDrawable(context, badgeText, badgeColor, badgeTextColor);
        ta.recycle();
    }

    /**
     * Paints the label once into a fixed-size bitmap, then copies that bitmap unscaled to the
     * top-left corner of its bounds. Its intrinsic size is the bitmap size, which the view uses
     * for placement.
     */
    private static class BadgeDrawable extends Drawable {
        private final Paint paint;
        private Bitmap bitmap;
        private int width;
        private int height;
        public String text;
        BadgeDrawable(Context context, String text, int color, int textColor) {
            if (bitmap == null) {
                this.text = text;

                // Padding and corner radius scale with density, and the 12 sp font scales with
                // scaledDensity. At density 2 and scaledDensity 2, the text is 24 px, each padding
                // is 8 px and the corner radius is 4 px.
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                final float scale = metrics.density;
                final float fontScale = metrics.scaledDensity;
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
                textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                textPaint.setTextSize(fontScale * 12);
                final float paddingX = scale * 4;
                final float paddingY = scale * 4;
                final float paddingR = scale * 2;

                Rect textBounds = new Rect();
                textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);

                // Both sizes add 4 dp on each side of the measured text. Text bounds of 40 by 20
                // px at density 2 give a 56 by 36 px bitmap.
                this.height = (int) (textBounds.height() + paddingX + paddingY);
                this.width = (int) (textBounds.width() + paddingX + paddingY);

                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                bitmap.setHasAlpha(true);

                // The fill is drawn first in the badge color, so the text drawn next either lies
                // on top of it or, with CLEAR, erases it.
                Canvas canvas = new Canvas(bitmap);
                final Paint paintObj = new Paint(Paint.ANTI_ALIAS_FLAG);
                paintObj.setColor(color);
                canvas.drawRoundRect(0, 0, width, height, paddingR, paddingR, paintObj);
                // without a text color the text is cut out of the background
                if (textColor != -1) {
                    textPaint.setColor(textColor);
                } else {
                    textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                // The baseline sits paddingY above the bottom edge, and the text starts paddingX
                // from the left.
                canvas.drawText(this.text, paddingX, height - paddingY, textPaint);

            }
            // Used only to draw the bitmap, so a color filter set on this paint tints the whole
            // rendered label.
            paint = new Paint();
        }

        @Override
        public void draw(Canvas canvas) {
            // draw the bitmap, offset as needed
            canvas.drawBitmap(bitmap, getBounds().left, getBounds().top, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // Filters the finished bitmap. A replacement drawable built later starts without this
            // filter.
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        /**
         * The intrinsic width and height are the bitmap's size, which updateBounds passes to
         * Gravity.apply.
         */
        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }
    }

    /**
     * Gravity.apply places a box of the intrinsic size inside the view's full area, inset by
     * margin on both axes, and writes the result into the drawable's own bounds rect. A 200 by 100
     * view, a 56 by 36 badge, margin 8 and bottom end gravity give left 136, top 56, right 192,
     * bottom 92.
     */
    private void updateBounds() {
        final Rect ibounds = badgeDrawable.getBounds();
        Gravity.apply(gravity, badgeDrawable.getIntrinsicWidth(),
                badgeDrawable.getIntrinsicHeight(), new Rect(0, 0, getWidth(), getHeight()),
                margin, margin, ibounds);
        badgeDrawable.setBounds(ibounds);
        boundsSet = true;
    }

    private void showBadge(boolean changeColor, int badgeColor, int badgeTextColor, String text) {
        // sets the flag and requests a redraw; setBadgeText below requests another with the new drawable
        setBadgeVisible(true);

        // When changeColor is false, the previous fill and text colors are kept. Colors are set
        // before setBadgeText because the new drawable reads them when it is built.
        if (changeColor) {
            setBadgeColor(badgeColor);
            setBadgeTextColor(badgeTextColor);
        }

        setBadgeText(text);
    }

    /**
     * Checks run in priority order: a text post wins over everything, then isLocked2, then the
     * post type code. Every branch except the default goes through showBadge, which makes the
     * badge visible.
     */
    public void showSubmissionBadge(SubmissionModel submissionModel, boolean changeColor) {
        if (submissionModel.isTextPost()) {
            showBadge(changeColor, AppConstants.paletteColor8, Color.BLACK, "TEXT");
            return;
        }

        if (submissionModel.isLocked2()) {
            if (submissionModel.getGalleryImages() != null && !submissionModel.getGalleryImages().isEmpty()) {
                int images = submissionModel.getGalleryImages().size();
                // This branch ignores changeColor and always uses its fixed colors. Three gallery
                // images give the label "3 IMAGES".
                showBadge(true, Color.parseColor("#66000000"),  Color.parseColor("#FEFFFFFF"), images + " IMAGES");
            } else {
                showBadge(changeColor, AppConstants.paletteColor5, AppConstants.paletteColor8, "GALLERY");
            }
            return;
        }

        switch (submissionModel.getPostType()) {
            case 19:
                showBadge(changeColor, Color.BLACK, AppConstants.paletteColor3, "RPAN");
                break;
            case 0:
                // Type 0 reads isRichVideo to choose between "LINK" and "VIDEO".
                showBadge(changeColor, AppConstants.paletteColor8, AppConstants.paletteColor9, !submissionModel.isRichVideo() ? "LINK" : "VIDEO");
                break;
            case 4:
                showBadge(changeColor, AppConstants.paletteColor4, AppConstants.paletteColor8, "GIF");
                break;
            case 5:
                showBadge(changeColor, AppConstants.paletteColor4, AppConstants.paletteColor8, "GIFV");
                break;
            case 10:
                showBadge(changeColor, AppConstants.paletteColor4, AppConstants.paletteColor8, "GIPHY");
                break;
            case 6:
                showBadge(changeColor, AppConstants.paletteColor4, AppConstants.paletteColor8, "GFYCAT");
                break;
            case 18:
                showBadge(changeColor, AppConstants.paletteColor2, AppConstants.paletteColor8, "CALBEVEX");
                break;
            case 17:
                showBadge(changeColor, AppConstants.paletteColor4, AppConstants.paletteColor8, "NEATCLIP");
                break;
            case 7:
                showBadge(changeColor, AppConstants.paletteColor4, AppConstants.paletteColor8, "STREAMABLE");
                break;
            case 8:
                showBadge(changeColor, AppConstants.paletteColor4, AppConstants.paletteColor8, "VID.ME");
                break;
            case 3:
                showBadge(changeColor, AppConstants.paletteColor5, AppConstants.paletteColor8, "ALBUM");
                break;
            case 14:
                showBadge(changeColor, AppConstants.paletteColor8, Color.BLACK, "XKCD");
                break;
            case 15:
                showBadge(changeColor, AppConstants.paletteColor10, AppConstants.paletteColor8, "DEVIANT ART");
                break;
            case 2:
                showBadge(changeColor, AppConstants.paletteColor6, AppConstants.paletteColor8, "YOUTUBE");
                break;
            case 12:
            case 16:
                showBadge(changeColor, AppConstants.paletteColor1, AppConstants.paletteColor8, "VIDEO");
                break;
            // An unmatched type only hides the badge. The old drawable and colors stay in place
            // for a later showBadge.
            default:
                setBadgeVisible(false);
        }
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
        // invalidate makes draw run again, which then adds or omits the badge.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The image is drawn first so the badge sits on top of it. Bounds are recomputed on every
        // pass, so a drawable replaced by setBadgeText is positioned before it is painted.
        super.draw(canvas);
        if (badgeVisible) {
            updateBounds();
            badgeDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the badge in its corner after a resize, even while it is hidden.
        updateBounds();
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // SRC_IN paints every non-transparent pixel of the current bitmap in this one color,
        // including text that was drawn in a color. The stored value is also the fill the next
        // setBadgeText uses.
        this.badgeDrawable.setColorFilter(badgeColor, PorterDuff.Mode.SRC_IN);
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        // A new bitmap is built each time because the text, width and height are fixed when the
        // drawable is made.
        this.badgeDrawable = new BadgeDrawable(getContext(), this.badgeText, this.badgeColor, this.badgeTextColor);
        invalidate();
    }

    public void setBadgeTextColor(int badgeTextColor) {
        // Only stored here; it reaches the screen when setBadgeText next builds a drawable.
        this.badgeTextColor = badgeTextColor;
    }

}
