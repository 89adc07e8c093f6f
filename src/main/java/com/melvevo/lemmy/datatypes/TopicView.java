/*
 * Recursive tree node: each topic holds child TopicView objects plus its own communities, so
 * walking getChildren depth-first reaches the whole hierarchy. The lists are returned as stored,
 * not copied, so a caller that changes one changes this object.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class TopicView {
    private List<TopicView> children;
    private List<Community> communities;
    private int communities_count;
    private int id;
    private String name;
    /**
     * Boxed Integer, unlike the int fields, so it can be null when no parent id is present.
     */
    private Integer parent_topic_id;
    private boolean show_posts_from_children;
    private String title;

    public List<TopicView> getChildren() {
        return children;
    }

    public List<Community> getCommunities() {
        return communities;
    }

    public int getCommunities_count() {
        return communities_count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getParent_topic_id() {
        return parent_topic_id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow_posts_from_children() {
        return show_posts_from_children;
    }
}
