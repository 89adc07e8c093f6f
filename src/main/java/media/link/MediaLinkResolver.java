/*
 * Chooses a concrete link type from the first argument, a string searched for known site names,
 * and builds it from the second, the actual URL, which it also stores as its own. Every getter
 * forwards to that delegate, so the resolver behaves exactly like the chosen type. A null first
 * argument, or one matching nothing, falls back to ImageLink.
 */
package media.link;

import android.text.TextUtils;

public class MediaLinkResolver extends MediaLink {
    private final String TAG = "URL_UTILS";

    private final MediaLink delegate;

    private final String url2;

    public MediaLinkResolver(String url2, String url) {
        super(url);
        this.url2 = url2;
        // The checks run top to bottom and the first hit wins, so a string holding two site names
        // goes to the earlier one; i.redd.it and preview.redd.it are matched before v.redd.it.
        if (url2 == null) {
            delegate = new ImageLink(getUrl());
        } else if (url2.contains("imgur.com") || url2.contains("imgur.io")) {
            delegate = new ImgurLink(getUrl());
        } else if (url2.contains("livememe.com")) {
            delegate = new LiveMemeLink(getUrl());
        } else if (url2.contains("youtube.com") || url2.contains("youtu.be")) {
            delegate = new YoutubeLink(getUrl());
        } else if (url2.contains("gfycat.com")) {
            delegate = new GfycatLink(getUrl());
        } else if (url2.contains("calbevex.com")) {
            delegate = new CalbeVexLink(getUrl());
        } else if (url2.contains("streamable.com")) {
            delegate = new StreamableLink(getUrl());
        } else if (url2.contains("giphy.com")) {
            delegate = new GiphyLink(getUrl());
        } else if (url2.contains("vid.me")) {
            delegate = new VidMeLink(getUrl());
        } else if (url2.contains("reddituploads.com") || url2.contains("i.redditmedia.com")) {
            delegate = new RedditUploadLink(getUrl());
        } else if (url2.contains("i.redd.it") || url2.contains("preview.redd.it")) {
            delegate = new DirectLink(getUrl());
        } else if (url2.contains("v.redd.it")) {
            delegate = new RedditVideoLink(getUrl());
        } else if (url2.equals("xkcd.com")) {
            delegate = new XkcdLink(getUrl());
        } else if (url2.contains("deviantart.com")) {
            delegate = new DeviantArtLink(getUrl());
        } else if (url2.contains("neatclip.com")) {
            delegate = new NeatClipLink(getUrl());
        } else if (!TextUtils.isEmpty(url) && url.contains("reddit.com/rpan/r/")) {
            delegate = new RpanLink(getUrl());
        } else {
            delegate = new ImageLink(getUrl());
        }
    }

    @Override
    public String getMediaId() {
        return delegate.getMediaId();
    }

    @Override
    public String getImageUrl() {
        return delegate.getImageUrl();
    }

    @Override
    public String getMediaUrl() {
        return delegate.getMediaUrl();
    }

    @Override
    public String getLargeImageUrl() {
        return delegate.getLargeImageUrl();
    }

    @Override
    public String getThumbnailUrl() {
        return delegate.getThumbnailUrl();
    }

    @Override
    public int getType() {
        return delegate.getType();
    }
}
