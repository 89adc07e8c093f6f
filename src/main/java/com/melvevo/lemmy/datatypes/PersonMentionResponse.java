/*
 * Wraps a single PersonMentionView and returns it unchanged.
 */
package com.melvevo.lemmy.datatypes;

public class PersonMentionResponse {

    private PersonMentionView person_mention_view;

    public PersonMentionView getPerson_mention_view() {
        return person_mention_view;
    }

    }
