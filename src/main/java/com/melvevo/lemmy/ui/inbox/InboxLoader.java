/*
 * Builds and maps the request for one inbox list. create picks the subclass from the inbox type
 * and, for mentions, from whether the current instance runs PieFed. Each subclass makes its call
 * through the shared LemmyApi service with the parameters from buildParams and turns its response
 * type into MessageModels. setUnreadOnly and setSort affect the next call, since buildParams runs
 * at each createCall.
 */
package com.melvevo.lemmy.ui.inbox;

import api.LemmyApi;
import api.ServerList;
import app.data.listing.BaseLoader;
import app.util.CommentSortOption;

import com.melvevo.lemmy.datatypes.GetPersonMentionsResponse;
import com.melvevo.lemmy.datatypes.GetRepliesResponse;
import com.melvevo.lemmy.datatypes.PrivateMessagesResponse;
import com.melvevo.reddit.models.reddit.MessageModel;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

/**
 * Pages of one inbox list: comment replies, mentions or private messages, as MessageModels.
 * PieFed answers mentions on "user/mentions" in the replies shape.
 */
public abstract class InboxLoader<T> extends BaseLoader<T, MessageModel> {

    /**
     * False by default, so all items are asked for until setUnreadOnly(true) is called.
     */
    private boolean unreadOnly;
    /**
     * Null by default; see buildParams.
     */
    private CommentSortOption sort;

    /**
     * "mentions" and "messages" pick those lists; any other inbox type lists the comment replies.
     */
    public static InboxLoader<?> create(String inboxType) {
        // The server kind is read once, when the loader is created.
        if ("mentions".equals(inboxType)) {
            return ServerList.isCurrentInstancePiefed() ? new PiefedMentions() : new Mentions();
        }
        if ("messages".equals(inboxType)) {
            return new PrivateMessages();
        }
        // A null type also lands here, since equals is called on the literal.
        return new Replies();
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        // Sent as "true" or "false", added to the base parameters.
        map.put("unread_only", String.valueOf(unreadOnly));
        // No sort sends none, and the server sorts by new.
        if (sort != null) {
            // Sent as the name of the sort type's enum constant.
            map.put("sort", sort.getSortType().name());
        }
        return map;
    }

    public void setUnreadOnly(boolean unreadOnly) {
        this.unreadOnly = unreadOnly;
    }

    public void setSort(CommentSortOption sort) {
        this.sort = sort;
    }

    static class Replies extends InboxLoader<GetRepliesResponse> {
        @Override
        protected Call<GetRepliesResponse> createCall() {
            // buildParams is called on each call, so the current unread and sort settings apply.
            return LemmyApi.getInstance().getService().getReplies(buildParams());
        }

        @Override
        protected List<MessageModel> toModels(GetRepliesResponse response) {
            return MessageModel.fromCommentReplies(response.getReplies());
        }
    }

    static class Mentions extends InboxLoader<GetPersonMentionsResponse> {
        @Override
        protected Call<GetPersonMentionsResponse> createCall() {
            return LemmyApi.getInstance().getService().getPersonMentions(buildParams());
        }

        @Override
        protected List<MessageModel> toModels(GetPersonMentionsResponse response) {
            return MessageModel.fromMentions(response.getMentions());
        }
    }

    /**
     * Same response type and mapping as Replies; only the endpoint differs.
     */
    static class PiefedMentions extends InboxLoader<GetRepliesResponse> {
        @Override
        protected Call<GetRepliesResponse> createCall() {
            return LemmyApi.getInstance().getService().getMentions(buildParams());
        }

        @Override
        protected List<MessageModel> toModels(GetRepliesResponse response) {
            return MessageModel.fromCommentReplies(response.getReplies());
        }
    }

    static class PrivateMessages extends InboxLoader<PrivateMessagesResponse> {
        @Override
        protected Call<PrivateMessagesResponse> createCall() {
            return LemmyApi.getInstance().getService().getPrivateMessages(buildParams());
        }

        @Override
        protected List<MessageModel> toModels(PrivateMessagesResponse response) {
            return MessageModel.fromPrivateMessages(response.getPrivate_messages());
        }
    }
}
