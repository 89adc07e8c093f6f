/*
 * Base type for reports, adding the community, the reason, whether the report is resolved and who
 * resolved it to ContributionModel. Reports sort newest first by their published time. Equality
 * covers these four fields plus the parent's.
 */
package com.melvevo.reddit.models.reddit;

import com.melvevo.lemmy.ui.person.PersonModel;

public class ReportModel extends ContributionModel implements Comparable<ReportModel> {
    private SubredditModel subreddit;
    private String reason;
    private boolean resolved;
    private PersonModel resolver;

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public void setResolver(PersonModel resolver) {
        this.resolver = resolver;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReportModel)) return false;
        if (!super.equals(o)) return false;

        ReportModel that = (ReportModel) o;

        // Checks the resolved flag first, then each nullable field, treating two nulls as equal.
        if (resolved != that.resolved) return false;
        if (subreddit != null ? !subreddit.equals(that.subreddit) : that.subreddit != null)
            return false;
        if (reason != null ? !reason.equals(that.reason) : that.reason != null) return false;
        return resolver != null ? resolver.equals(that.resolver) : that.resolver == null;

    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier pattern over the same fields that equals compares, so equal
        // reports hash the same.
        int result = super.hashCode();
        result = 31 * result + (subreddit != null ? subreddit.hashCode() : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        result = 31 * result + (resolved ? 1 : 0);
        result = 31 * result + (resolver != null ? resolver.hashCode() : 0);
        return result;
    }

    /**
     * Swapping the arguments to Long.compare reverses the usual order, so a report published at
     * 2000 sorts before one published at 1000.
     */
    @Override
    public int compareTo(ReportModel o) {
        // Newest first
        return Long.compare(o.getPublished2(), getPublished2());
    }

    public String getReason2() {
        return reason;
    }

    public PersonModel getResolver() {
        return resolver;
    }

    public boolean isResolved2() {
        return resolved;
    }

    public void setSubreddit(SubredditModel subreddit) {
        this.subreddit = subreddit;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
