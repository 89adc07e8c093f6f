/*
 * Wraps the list of topic views; getTopics returns null when it was never set.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class GetTopicsResponse {
    private List<TopicView> topics;

    public List<TopicView> getTopics() {
        return topics;
    }
}
