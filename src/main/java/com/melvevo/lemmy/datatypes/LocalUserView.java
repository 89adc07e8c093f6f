/*
 * Groups a Person, a LocalUser, PersonAggregates counts and a LocalUserVoteDisplayMode. Each is an
 * object field that reads null until set, with one getter apiece.
 */
package com.melvevo.lemmy.datatypes;

public class LocalUserView {
    private PersonAggregates counts;
    private LocalUser local_user;
    private LocalUserVoteDisplayMode local_user_vote_display_mode;
    private Person person;

    public PersonAggregates getCounts() {
        return counts;
    }

    public LocalUser getLocal_user() {
        return local_user;
    }

    public LocalUserVoteDisplayMode getLocal_user_vote_display_mode() {
        return local_user_vote_display_mode;
    }

    public Person getPerson() {
        return person;
    }
}
