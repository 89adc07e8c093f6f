package com.melvevo.lemmy.datatypes;

import java.util.List;

/**
 * Read-only response wrapping a list of mention views, null when never populated.
 */
public class GetPersonMentionsResponse {

    private List<PersonMentionView> mentions;

    public List<PersonMentionView> getMentions() {
        return mentions;
    }
}
