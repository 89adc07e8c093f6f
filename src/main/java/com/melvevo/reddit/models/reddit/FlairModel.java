/*
 * A parcelable flair record, filled either from plain text or from a JsonModel whose keys share a
 * caller-supplied prefix. getDisplayText prefers the joined text of rich segments and falls back
 * to the plain text. Equality and hashing look only at templateId and text, so two flairs with
 * different colours or CSS classes still count as equal. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, or unparcelled objects get shifted values.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import net.dean.jraw.models.JsonModel;

import html.HtmlUtils;

public class FlairModel implements Parcelable {

    private List<RichFlairSegment> richText;
    private String templateId;
    private String text;
    private String textColor;
    private String backgroundColor;
    private String cssClass;
    private boolean editable;
    private String type;
    private boolean hasBadge;

    /**
     * Sets only the plain text; richText stays null, so getDisplayText returns exactly this text.
     */
    public FlairModel(String text) {
        this.text = text;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTemplateId() {
        return templateId;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getCssClass() {
        return cssClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FlairModel)) return false;

        FlairModel that = (FlairModel) o;

        // Null-safe comparison: two null templateIds match, and a null on only one side does not.
        if (templateId != null ? !templateId.equals(that.templateId) : that.templateId != null)
            return false;
        return text != null ? text.equals(that.text) : that.text == null;

    }

    public String getText() {
        return text;
    }

    public List<RichFlairSegment> getRichText() {
        return richText;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Appends the text of each segment whose type is "text", followed by a space, and trims the
     * result. Segments [text "Mod", emoji, text "Team"] give "Mod Team ", which becomes "Mod
     * Team". If no segment has type "text", the joined string is empty and the plain text field is
     * returned instead, which may be null.
     */
    public String getDisplayText() {
        String richText = "";
        if (this.richText != null && !this.richText.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (RichFlairSegment segment : this.richText) {
                if ("text".equals(segment.getType())) {
                    builder.append(segment.getText()).append(" ");
                }
            }
            richText = builder.toString();
            if (!TextUtils.isEmpty(richText)) {
                richText = richText.trim();
            }
        }

        if (!TextUtils.isEmpty(richText)) {
            return richText;
        }

        return text;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal flairs always produce equal hashes; a null
        // field contributes 0.
        int result = templateId != null ? templateId.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setTemplateId(String templateIds) {
        this.templateId = templateIds;
    }

    public void setRichText(List<RichFlairSegment> richText) {
        this.richText = richText;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The order is templateId, text, textColor, backgroundColor, cssClass, type, hasBadge,
     * editable, then richText. The Parcel constructor reads in this order, so the two must be
     * changed together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.templateId);
        dest.writeString(this.text);
        dest.writeString(this.textColor);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.cssClass);
        dest.writeString(this.type);
        // Booleans are stored as a single byte, 1 or 0, and read back as "not 0".
        dest.writeByte(this.hasBadge ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.richText);
    }

    /**
     * Each key is built from the prefix, so the prefix "author" reads "author_flair_text" and so
     * on. The text is HTML-unescaped; editable and hasBadge are not read here and stay false. Rich
     * segments are parsed from the raw data node under the "_flair_richtext" key.
     */
    public FlairModel(JsonModel node, String prefix) {
        templateId = node.data(prefix + "_flair_template_id");
        text = HtmlUtils.unescape(node.data(prefix + "_flair_text"));
        textColor = node.data(prefix + "_flair_text_color");
        backgroundColor = node.data(prefix + "_flair_background_color");
        cssClass = node.data(prefix + "_flair_css_class");
        type = node.data(prefix + "_flair_type");
        richText = RichFlairParser.parseSegments(node.getDataNode(), prefix + "_flair_richtext");

    }

    /**
     * Lets Android rebuild FlairModel instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<FlairModel> CREATOR = new Parcelable.Creator<FlairModel>() {
        @Override
        public FlairModel createFromParcel(Parcel source) {
            return new FlairModel(source);
        }

        @Override
        public FlairModel[] newArray(int size) {
            return new FlairModel[size];
        }
    };

    public FlairModel() {
    }

    protected FlairModel(Parcel in) {
        this.templateId = in.readString();
        this.text = in.readString();
        this.textColor = in.readString();
        this.backgroundColor = in.readString();
        this.cssClass = in.readString();
        this.type = in.readString();
        this.hasBadge = in.readByte() != 0;
        this.editable = in.readByte() != 0;
        this.richText = in.createTypedArrayList(RichFlairSegment.CREATOR);
    }
}
