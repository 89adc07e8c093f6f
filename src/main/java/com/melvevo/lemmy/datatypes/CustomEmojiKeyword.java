package com.melvevo.lemmy.datatypes;

/**
 * Read-only keyword record carrying its own id and a custom_emoji_id; CustomEmojiView groups such
 * keywords with a CustomEmoji.
 */
public class CustomEmojiKeyword {

    private int custom_emoji_id;
    private int id;
    private String keyword;

    public int getCustom_emoji_id() {
        return custom_emoji_id;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }
}
