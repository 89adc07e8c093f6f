package com.melvevo.lemmy.datatypes;

import java.util.List;

/**
 * Read-only response wrapping a list of feed views; the field is package-private and null when
 * absent.
 */
public class GetFeedsResponse {

    List<FeedView> feeds;

    public List<FeedView> getFeeds() {
        return feeds;
    }
}
