// Small replacement for JRAW 0.9 (net.dean.jraw.paginators.SubmissionSearchPaginator): only its sort enum is used.
package net.dean.jraw.paginators;

public class SubmissionSearchPaginator {
    public enum SearchSort {
        RELEVANCE, NEW, HOT, TOP, COMMENTS
    }

    private SubmissionSearchPaginator() {
    }
}
