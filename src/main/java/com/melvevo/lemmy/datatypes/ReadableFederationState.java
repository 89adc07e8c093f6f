/*
 * Reports the delivery state toward one instance, identified by instance_id. It holds a failure
 * count, retry timestamp strings and the last successful item, all read-only.
 */
package com.melvevo.lemmy.datatypes;

public class ReadableFederationState {
    private int fail_count;
    private int instance_id;
    private String last_retry;
    /**
     * Boxed and may be null, unlike fail_count, which defaults to 0.
     */
    private Integer last_successful_id;
    private String last_successful_published_time;
    private String next_retry;

    public int getFail_count() {
        return fail_count;
    }

    public int getInstance_id() {
        return instance_id;
    }

    public String getLast_retry() {
        return last_retry;
    }

    public Integer getLast_successful_id() {
        return last_successful_id;
    }

    public String getLast_successful_published_time() {
        return last_successful_published_time;
    }

    public String getNext_retry() {
        return next_retry;
    }
}
