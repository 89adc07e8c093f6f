/*
 * A Material chip that shows one comment search type with its icon and label, and can append a
 * result count to that label. bindType picks the icon, the label and, for most types, a tint
 * resource, and it checks the chip when the type equals the current sort. setCountText rebuilds
 * the text from the stored label resource, so bindType or setLabelRes must run before it. Each
 * setter returns the chip for chaining.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;
import com.melvevo.reddit.R;

import search.CommentSearchType;
import app.util.ThemeUtils;

public class SortChip extends Chip {
    /**
     * Remembered because setText replaces the label, and setCountText needs the bare string to
     * rebuild it. It stays 0 until a label is set.
     */
    int labelRes;

    public SortChip(Context context) {
        this(context, null);
    }

    public SortChip(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.chipStyle);
    }

    public SortChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initChip();
    }

    private void initChip() {

    }

    public SortChip setCountText(int count) {
        // A count of zero or less hides the chip, but the text below is still rebuilt.
        setVisibility(count > 0 ? VISIBLE : GONE);
        String labelText = getContext().getString(labelRes);
        // This is where the count starts in finalText: label length plus one for the space. For
        // example, label "New" with count 12 gives "New 12", and the span starts at 4.
        int firstSpaceIndex = labelText.length() + 1;
        String finalText = labelText + " " + count;

        // The count after the label gets a secondary color and a plain font
        SpannableString spanText = new SpannableString(finalText);
        int textColor = ThemeUtils.resolveAttr(R.attr.text_color_secondary, getContext());
        // Both spans run from the count's start to the end of the text, so only the digits are
        // restyled and the label keeps the chip's own style.
        spanText.setSpan(new ForegroundColorSpan(textColor), firstSpaceIndex, spanText.length(), 0);
        spanText.setSpan(new TypefaceSpan("sans-serif"), firstSpaceIndex, spanText.length(), 0);
        setText(spanText);
        return this;
    }

    public SortChip setTintRes(int res) {
        return this;
    }

    public SortChip setIconRes(int res) {
        setChipIconResource(res);
        return this;
    }

    public SortChip bindType(CommentSearchType type, CommentSearchType originalSort) {
        // A match sets the chip checked. A non-matching type leaves the current checked state as
        // it is.
        if (type == originalSort) {
            setChecked(true);
        }

        // Each case returns at once. Word, Author and Images pass no tint, and a type with no case
        // keeps its current icon and label.
        switch (type) {
            case Threads:
                setIconRes(R.drawable.ic_filter_none_white_24dp);
                setLabelRes(R.string.search_threads);
                setTintRes(R.color.comments_tint);
                return this;
            case New:
                setIconRes(R.drawable.ic_new_releases_white_24dp);
                setLabelRes(R.string.sort_preference_new);
                setTintRes(R.color.domain_tint);
                return this;
            case Op:
                setIconRes(R.drawable.ic_people_white_24dp);
                setLabelRes(R.string.search_op);
                setTintRes(R.color.nsfw_tint);
                return this;
            case Iama:
                setIconRes(R.drawable.ic_live_help_white_24dp);
                setLabelRes(R.string.search_iama);
                setTintRes(R.color.safe_for_work_tint);
                return this;
            case Me:
                setIconRes(R.drawable.ic_people_white_24dp);
                setLabelRes(R.string.search_me);
                setTintRes(R.color.me_tint);
                return this;
            case Friends:
                setIconRes(R.drawable.ic_people_white_24dp);
                setLabelRes(R.string.search_friends);
                setTintRes(R.color.friends_tint);
                return this;
            case Gilded:
                setIconRes(R.drawable.ic_gilded_white_24dp);
                setLabelRes(R.string.search_gilded);
                setTintRes(R.color.safe_for_work_tint);
                return this;
            case Mod:
                setIconRes(R.drawable.ic_mod_white_24dp);
                setLabelRes(R.string.search_mod);
                setTintRes(R.color.comments_tint);
                return this;
            case Admin:
                setIconRes(R.drawable.ic_admin_white_24dp);
                setLabelRes(R.string.search_admins);
                setTintRes(R.color.domain_tint);
                return this;
            case Special:
                setIconRes(R.drawable.ic_pro_white_24dp);
                setLabelRes(R.string.search_special);
                setTintRes(R.color.domain_tint);
                return this;
            case Links:
                setIconRes(R.drawable.ic_link_white_24dp);
                setLabelRes(R.string.search_links);
                setTintRes(R.color.nsfw_tint);
                return this;
            case Word:
                setIconRes(R.drawable.ic_title_white_24dp);
                setLabelRes(R.string.search_word);
                return this;
            case Author:
                setIconRes(R.drawable.ic_account_circle_white_24dp);
                setLabelRes(R.string.search_author);
                return this;
            case Images:
                setIconRes(R.drawable.ic_image_white_24dp);
                setLabelRes(R.string.search_images);
                return this;
            default:
                return this;
        }
    }

    /**
     * The id is stored before setText so that a later setCountText can rebuild the label from it.
     */
    public SortChip setLabelRes(int res) {
        labelRes = res;
        setText(res);
        return this;
    }
}
