/*
 * Callbacks a message list raises to its host. Each passes the MessageModel first and its position
 * second, except onMessageSelected, which takes the position first.
 */
package app.listeners;

import com.melvevo.reddit.models.reddit.MessageModel;

public interface MessageListener {
    void onMessageSelected(int position, MessageModel messageModel);

    void onMessageClick(MessageModel messageModel, int position);

    void onMessageLongClick(MessageModel messageModel, int position);

    void onMessageMarkRead(MessageModel messageModel, int position);

    void onMessageDelete(MessageModel messageModel, int position);

    void onMessageSaved(MessageModel messageModel, int position);

    void onMessageReply(MessageModel messageModel, int position);
}
