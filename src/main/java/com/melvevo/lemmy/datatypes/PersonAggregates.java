/*
 * Holds a person's post and comment counts and scores as ints, keyed by its own id and the person
 * id.
 */
package com.melvevo.lemmy.datatypes;

public class PersonAggregates {

    private int id;

    private int person_id;
    private int post_count;

    /**
     * A score is a plain int and is not limited to positive values.
     */
    private int post_score;
    private int comment_count;

    private int comment_score;

    public int getComment_count() {
        return comment_count;
    }

    public int getComment_score() {
        return comment_score;
    }

    public int getId() {
        return id;
    }

    public int getPerson_id() {
        return person_id;
    }

    public int getPost_count() {
        return post_count;
    }

    public int getPost_score() {
        return post_score;
    }
}
