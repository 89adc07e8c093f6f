package events;

import com.melvevo.reddit.models.synccit.LinkModel;

import java.util.List;

/**
 * Posted on the EventBus after links were marked read by a sync.
 */
public class SyncReadEvent {
    public final List<LinkModel> links;

    public SyncReadEvent(List<LinkModel> links) {
        this.links = links;
    }
}
