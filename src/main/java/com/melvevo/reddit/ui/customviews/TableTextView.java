/*
 * Displays HTML that may contain tables as a vertical stack of views, with the base LinkTextView
 * from init as the first child. setTextHtml formats the input and, when it holds a table, hides
 * that base view. After it, the method adds one view per chunk returned by splitTables: a
 * horizontally scrollable TableLayout for chunks that start with a table tag, and a fresh
 * LinkTextView for the rest. createTable walks the table HTML by hand, building a TableRow per row
 * and a LinkTextView per cell. Styling read from XML and the listeners set on this view are copied
 * onto every view that createTextView builds.
 */
package com.melvevo.reddit.ui.customviews;

import app.styleable.StyleableAttributes;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

public class TableTextView extends LinearLayout {
    // Single Textview
    LinkTextView textView;
    // Callbacks
    LinkTextView.LinkClickedListener linkClickedListener;
    /**
     * These listeners are kept in fields so that views built later by createTextView get them too.
     * The public setters also apply them to the base view.
     */
    LinkTextView.LinkLongClickListener longPressedLinkListener;
    View.OnClickListener parentClickListener;
    View.OnLongClickListener parentLongClickListener;

    private Typeface typeface;
    private boolean applyThemeColors;
    private int textColor;
    /**
     * textSize and tableTextSize are pixel values, and -1 leaves the size from the default style.
     * When tableTextSize is set, it replaces textSize for table cells only, because it is applied
     * after createTextView.
     */
    private float textSize;
    private int tableBackgroundColor;
    private float tableTextSize;
    private float lineSpacingMultiplier;

    public TableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void init() {
        this.setOrientation(VERTICAL);
        textView = createTextView();
        addView(textView);
    }

    private LinkTextView createTextView() {
        // The third argument is a default style, so the explicit settings below override what it
        // provides.
        LinkTextView linkTextView = new LinkTextView(getContext(), null, 2132017656);

        // Theme colours are applied first so that an explicit text colour from XML, checked next,
        // replaces the accent colour.
        if (applyThemeColors) {
            linkTextView.setLinkTextColor(ThemeUtils.getHighlightColor(getContext()));
            linkTextView.setTextColor(ThemeUtils.getAccentColor(getContext()));
        }

        if (textColor != -1) {
            linkTextView.setTextColor(textColor);
        }

        if (textSize != -1) {
            linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        linkTextView.setTypeface(typeface);

        // Only the multiplier is set, with no extra spacing. It defaults to 1.1 when the attribute
        // is absent from XML.
        linkTextView.setLineSpacing(0f, lineSpacingMultiplier);

        linkTextView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Click listener to links
        if (linkClickedListener != null) {
            linkTextView.setLinkClickedListener(linkClickedListener);
        }

        // Long click listener to links
        if (longPressedLinkListener != null) {
            linkTextView.setLinkHandler(longPressedLinkListener, false);
        }

        // Click listener to TextView
        if (parentClickListener != null) {
            linkTextView.setParentClickListener(parentClickListener);
        }

        // Long click listener to TextView
        if (parentLongClickListener != null) {
            linkTextView.setParentLongClickListener(parentLongClickListener);
        }

        return  linkTextView;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.TableTextView, 0, 0);
        this.applyThemeColors = typedArray.getBoolean(0, false);
        // getDimensionPixelSize returns whole pixels, stored as float. Indices follow the
        // StyleableAttributes.TableTextView order; -1 marks an absent attribute.
        this.textSize = typedArray.getDimensionPixelSize(5, -1);
        this.textColor = typedArray.getColor(4, -1);
        this.tableBackgroundColor = typedArray.getColor(2, -1);
        this.tableTextSize = typedArray.getDimensionPixelSize(3, -1);
        this.lineSpacingMultiplier = typedArray.getFloat(1, 1.1f);
        typedArray.recycle();

        init();
    }

    /**
     * Keeps child 0, the base view added in init, and removes every view added after it. With one
     * child or none it does nothing.
     */
    public void removeDynamicViews() {
        int size = this.getChildCount();
        if (size > 1) {
            this.removeViews(1, size - 1);
        }
    }

    /**
     * @param html HTML containing table code
     * @return A table representing the HTML body.
     */
    private TableLayout createTable(String html) {
        // Index into the HTML string.
        int cursor = 0;
        // Temporary reference to a Table Row.
        TableRow currentRow = null;
        // Align mode for the current cell.
        int cellAlignMode = Gravity.START;
        // If current string is a table data (<td>) tag in HTML. Set to false at the end of a cell.
        boolean isTableData = false;

        // Init the Table.
        TableLayout table = new TableLayout(getContext());
        TableLayout.LayoutParams tableLayoutParams
                = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(tableLayoutParams);
        // Add some padding at the top and bottom.
        tableLayoutParams.setMargins(0, 16, 0, 16);
        // Init the table rows.
        TableRow.LayoutParams rowLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Start index of the current cell's content.
        int currentCellStart = 0;
        char currentChar;
        // The loop is a single-pass scanner: only the text between a cell's opening tag and its
        // closing tag is kept, and other characters are stepped over one at a time. For example,
        // with <tr><td>a</td></tr> the cursor goes from 0 to 4 at <tr>, then to 8 at <td> (the
        // cell starts at 8), then to 9 over a. At 9, </td> yields the cell text a and moves the
        // cursor to 14. At 14, </tr> adds the row, moves the cursor to 19 and ends the loop.
        while (cursor < html.length())
        {
            currentChar = html.charAt(cursor);

            if (currentChar == '<')
            {
                // boundary is the index just past the opening tag being tested. Each opening-tag
                // branch checks that it lies inside the string before calling matchesAt, so the
                // substring stays in range. A cell tag at the very end of the input is not taken
                // as a cell start. These branches also match only while no cell is open.
                int boundary;

                // If it is table data.
                if ((isTableData == false) && (boundary = cursor + 4) < html.length() &&
                        (matchesAt(html, cursor, "<td>") || matchesAt(html, cursor, "<th>")))
                {
                    // Indicate start of a new cell
                    isTableData = true;
                    // Set cell align
                    cellAlignMode = Gravity.START;
                    // Get cell content
                    currentCellStart = boundary;
                    cursor = currentCellStart;
                }
                else if ((isTableData == false) && (boundary = cursor + 19) < html.length() &&
                        (matchesAt(html, cursor, "<td align=\"center\">") || matchesAt(html, cursor, "<th align=\"center\">")))
                {
                    // Indicate the start of a new cell.
                    isTableData = true;
                    // Set cell align
                    cellAlignMode = Gravity.CENTER;
                    // Get cell content.
                    currentCellStart = boundary;
                    cursor = currentCellStart;
                }
                else if (matchesAt(html, cursor, "</td>") || matchesAt(html, cursor, "</th>"))
                {
                    // Create text holder
                    LinkTextView cellHtml = createTextView();
                    // Add cell text
                    String t = html.subSequence(currentCellStart, cursor).toString();
                    // Cell text settings
                    if (tableTextSize != -1) cellHtml.setTextSize(TypedValue.COMPLEX_UNIT_PX, tableTextSize);
                    TableRow.LayoutParams cellLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    cellHtml.setLayoutParams(cellLayoutParams);
                    cellHtml.setPadding(8, 0, 8, 0);
                    cellHtml.setGravity(cellAlignMode);
                    // Optionally, if it is a table heading, make it bold.
                    if (matchesAt(html, cursor, "</th>")) cellHtml.setTypeface(null, Typeface.BOLD);
                    // Add trailing spacing.
                    t += "&nbsp;&nbsp;";
                    // Two non-breaking spaces were appended above to keep neighbouring cells
                    // apart. The cell is attached only after a <tr> has been seen; before that,
                    // currentRow is null and the built cell is discarded.
                    cellHtml.setTextHtmlParsed(t);
                    // Append this column to the final row.
                    if (currentRow != null) currentRow.addView(cellHtml);
                    // Final clean up for this cell.
                    isTableData = false;
                    currentCellStart = 0;
                    // Both </td> and </th> are five characters long, so one skip length serves
                    // both.
                    cursor = cursor + 5;
                }
                else if (matchesAt(html, cursor, "<tr>"))
                {
                    // Create a row.
                    currentRow = new TableRow(getContext());
                    currentRow.setLayoutParams(rowLayoutParams);
                    cursor = cursor + 4;
                }
                else if (matchesAt(html, cursor, "</tr>"))
                {
                    // A row reaches the table only when its closing tag is found, so a row left
                    // without </tr> is never shown.
                    if (currentRow != null) table.addView(currentRow);
                    cursor = cursor + 5;
                }
                else if ((isTableData == false) && (boundary = cursor + 17) < html.length() &&
                        (matchesAt(html, cursor, "<td align=\"left\">") || matchesAt(html, cursor, "<th align=\"left\">")))
                {
                    // Indicate start of new cell
                    isTableData = true;
                    // Set cell align
                    cellAlignMode = Gravity.START;
                    // Get cell content
                    currentCellStart = boundary;
                    cursor = currentCellStart;
                }
                else if (matchesAt(html, cursor, "<table>") || matchesAt(html, cursor, "<thead>")) {
                    // <table> and <thead> are both seven characters, and the matching closing tags
                    // below are both eight, so one skip length serves each pair. Other tags, such
                    // as <tbody>, fall through to the last branch.
                    cursor = cursor + 7;
                }
                else if (matchesAt(html, cursor, "</table>") || matchesAt(html, cursor, "</thead>")) {
                    cursor = cursor + 8;
                }
                else if ((isTableData == false) && (boundary = cursor + 18) < html.length() &&
                        (matchesAt(html, cursor, "<td align=\"right\">") || matchesAt(html, cursor, "<th align=\"right\">")))
                {
                    // Indicate the start of a new cell.
                    isTableData = true;
                    // Set cell align
                    cellAlignMode = Gravity.END;
                    // Get cell content
                    currentCellStart = boundary;
                    cursor = currentCellStart;
                } else {
                    // The next string is text.
                    String substring = html.substring(cursor);
                    // Opening cell tags not matched above, such as other align values or extra
                    // attributes, start a cell just after the first '>'. In that case the
                    // alignment stays whatever the previous cell used.
                    if (substring.startsWith("<td"))
                    {
                        // Get the index of the next tag closure to know where the text will start.
                        int tdclosure = substring.indexOf(">");
                        cursor += tdclosure + 1;
                        currentCellStart = cursor;
                        isTableData = true;
                        continue;
                    }
                    // Any other tag is passed over one character at a time. Its characters are
                    // never collected, because cell content is cut out later as a slice.
                    cursor++;
                }
            }
            else
            {
                cursor++;
            }
        }
        return table;
    }

    // Returns an HorizontalTable (table in a HorizontalScrollView)
    private HorizontalScrollView createScrollableTable(String text) {
        HorizontalScrollView hv = new HorizontalScrollView(getContext());
        hv.setScrollbarFadingEnabled(true);

        TableLayout tableLayout = createTable(text);

        // The background colour is applied only when it was set in XML and the table has at least
        // two rows.
        if (tableBackgroundColor != -1 && tableLayout.getChildCount() > 1) {
            tableLayout.setBackgroundColor(tableBackgroundColor);
        }

        LayoutParams hvLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hv.setLayoutParams(hvLayoutParams);
        hv.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

        hv.addView(tableLayout);

        return hv;
    }

    private boolean containsTable(String html) {
        // Only the exact tag <table>, written with no attributes, counts as a table.
        return html.contains("<table>");
    }

    // Matches sequences
    private boolean matchesAt(String source, int start, String regexp) {
        // Compares, as a plain string and not as a regular expression, the slice of source that
        // starts at start and has the pattern's length. That slice must end within source, or
        // substring throws.
        return regexp.equals(source.substring(start, regexp.length() + start));
    }

    /**
     * Set a default typeface
     *
     * @param typeface Typeface
     */
    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);

        // The typeface is also stored so that views built later by createTextView use it.
        this.typeface = typeface;
    }

    /**
     * Sets the text of the TextView.
     * @param html String to set
     */
    public void setTextHtml(String html) {
        // Null or empty input returns early and leaves the current content on screen.
        if (TextUtils.isEmpty(html)) return;

        HtmlFormatter htmlFormatter = new HtmlFormatter();
        String formattedText = htmlFormatter.formatText(html);

        // Without a table, the base view shows the whole text and any chunk views from an earlier
        // call are removed.
        if (!containsTable(formattedText)) {
            removeDynamicViews();
            textView.setTextHtmlParsed(formattedText);
            textView.setVisibility(VISIBLE);
        } else {
            // With tables present, the base view is cleared and hidden so that only the chunk
            // views show.
            textView.setText("");
            textView.setVisibility(GONE);

            List<String> splitTables = htmlFormatter.splitTables(formattedText);

            addParsedViews(splitTables);
        }
    }

    private void addParsedViews(List<String> tables) {
        removeDynamicViews();

        // This view is made visible when there is at least one chunk; nothing here ever hides it.
        if (!tables.isEmpty()) {
            setVisibility(VISIBLE);
        }

        for (String s : tables) {
            if (s.startsWith("<table>")) {
                addView(createScrollableTable(s));
            } else {
                LinkTextView textView = createTextView();
                textView.setTextHtmlParsed(s);
                addView(textView);
            }
        }
    }

    /**
     * This setter and the three below apply the listener to the base view now and keep it for
     * views built later. Chunk and cell views that already exist keep the listeners they were
     * created with.
     */
    public void setParentClickListener(OnClickListener parentClickListener) {
        this.parentClickListener = parentClickListener;
        textView.setParentClickListener(parentClickListener);
    }

    public void setParentLongClickListener(OnLongClickListener parentLongClickListener) {
        this.parentLongClickListener = parentLongClickListener;
        textView.setParentLongClickListener(parentLongClickListener);
    }

    public void setLinkClickedListener(LinkTextView.LinkClickedListener linkClickedListener) {
        this.linkClickedListener = linkClickedListener;
        textView.setLinkClickedListener(linkClickedListener);
    }

    public void setLongPressedLinkListener(LinkTextView.LinkLongClickListener linkLongClickListener) {
        this.longPressedLinkListener = linkLongClickListener;
        textView.setLinkHandler(linkLongClickListener, false);
    }
}
