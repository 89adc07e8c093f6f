/*
 * Groups one CustomEmoji with its keyword list. It declares no accessors, so the fields are
 * reachable only by reflection.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class CustomEmojiView {

    private CustomEmoji custom_emoji;
    private List<CustomEmojiKeyword> keywords;
}
