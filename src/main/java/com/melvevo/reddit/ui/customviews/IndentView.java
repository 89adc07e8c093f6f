/*
 * Draws vertical indent lines for a nested comment and sizes itself to the indent depth. The style
 * mode is read from settings once, at construction. It fixes the line width, gap, start offset and
 * colors that onMeasure and onDraw both rely on. setIndentLevel triggers a new layout and
 * setColors a redraw.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvevo.reddit.R;

import app.settings.SettingsUtils;
import app.util.ThemeUtils;

public class IndentView extends View {

    Paint paint;

    // Current indent level
    int indentLevel;

    // Colors
    int colors[];

    // Indent mode
    int mode;

    int lineWidth = 0;
    int lineGap = 0;
    int startOffset = 0;
    int verticalInset = 0;


    public IndentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indentLevel = 0;

        init();
    }

    /**
     * Levels past the end of the color array draw as transparent, so deep nesting still takes
     * space but shows no line.
     */
    private int colorAt(int level) {
        if (level < colors.length) {
            return colors[level];
        } else {
            return Color.TRANSPARENT;
        }
    }

    private void init() {

        mode = SettingsUtils.getInstance().getIndentStyleInt();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);

        startOffset = 0;
        // Modes 1 and 2 paint the view background from the theme's item background. Mode 0 leaves
        // the background alone and instead shifts every line right by one line width through
        // startOffset.
        switch (mode) {
            case 0: // Basic
                lineWidth = getResources().getDimensionPixelSize(2131165476);
                lineGap = getResources().getDimensionPixelSize(2131165479);
                startOffset = lineWidth;
                verticalInset = 0;
                colors = SettingsUtils.getInstance().getCommentColors(getContext());
                break;
            case 1: // One color
                lineWidth = getResources().getDimensionPixelSize(R.dimen.indent_line_width);
                lineGap = getResources().getDimensionPixelSize(R.dimen.indent_line_gap_small);
                verticalInset = 0;
                // Ten slots. Drawing starts at index 1, so levels 1 to 9 get the theme color and
                // deeper levels fall back to transparent.
                colors = new int[10];
                int indentColor = ThemeUtils.resolveAttr(R.attr.indentViewColor, getContext());
                colors[0] = indentColor;
                colors[1] = indentColor;
                colors[2] = indentColor;
                colors[3] = indentColor;
                colors[4] = indentColor;
                colors[5] = indentColor;
                colors[6] = indentColor;
                colors[7] = indentColor;
                colors[8] = indentColor;
                colors[9] = indentColor;

                int backColor  = ThemeUtils.resolveAttr(R.attr.itemBackground, getContext());
                setBackgroundColor(backColor);
                break;
            case 2: // Solid
                lineWidth = getResources().getDimensionPixelSize(R.dimen.indent_line_width);
                lineGap = getResources().getDimensionPixelSize(R.dimen.indent_line_gap_small);
                verticalInset = 0;
                colors = SettingsUtils.getInstance().getCommentColors(getContext());
                int backgroundColor  = ThemeUtils.resolveAttr(R.attr.itemBackground, getContext());
                setBackgroundColor(backgroundColor);
                break;
        }

    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        int colorIdx;

        if (indentLevel > 0) {
            // Modes 1 and 2 draw one line for every level from 1 up to the current level.
            if (mode == 2 || mode == 1) {
                // start from 1
                colorIdx = 1;
            } else {
                // Only the line of the current level is drawn
                colorIdx = indentLevel;
            }
            while (colorIdx <= indentLevel) {
                paint.setColor(colorAt(colorIdx));
                // Example: with width 2, gap 8 and offset 0, level 1 starts at x=8 and level 2
                // at x=18.
                int x = lineGap + ((colorIdx - 1) * (lineGap + lineWidth)) + startOffset;
                c.drawRect(x, verticalInset, x + lineWidth, getHeight() - verticalInset, paint);
                colorIdx++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width covers one line plus one gap per level. Example: level 3 with width 2, gap 8 and
        // offset 0 gives 30 pixels; level 0 collapses the view to zero width.
        int width = (indentLevel == 0) ? 0 : (indentLevel * (lineWidth + lineGap)) + startOffset;
        setMeasuredDimension(width, heightMeasureSpec);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
        // requestLayout, not just invalidate, because the measured width depends on the level.
        requestLayout();
    }

}
