/*
 * Turns a media post into a MenuChoice by post type, either directly from the post and its parsed
 * link or, for type 18, by an asynchronous metadata call. Every answer goes through deliver or
 * deliverError. These post to the main thread and drop the answer unless its request id is still
 * the current one, so only the latest resolve is answered. cancelRequests raises the id and
 * cancels the pending call.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.network.calbevex.CalbeVexItem;
import com.melvevo.reddit.network.calbevex.RedGifMetadata;

import app.calbevex.CalbeVexAuth;
import app.settings.SettingsUtils;
import media.link.ImgurLink;
import media.link.MediaLinkResolver;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds the playable URL of a media post. The result is a MenuChoice whose value is the kind of
 * media (0 progressive, 4 GIF, 16 DASH, 18 web embed, 19 HLS), whose name is the URL to play,
 * whose id is an image of it and, for DASH, whose label is the HLS alternative. Listeners are
 * called on the main thread; cancelRequests drops every pending answer.
 */
public class MediaUrlResolver {

    public interface ResolveListener {
        void onResolved(MenuChoice choice);

        /**
         * By default an error goes on to onFailed, which does nothing, so a listener that
         * overrides neither ignores errors.
         */
        default void onError(String message) {
            onFailed(message);
        }

        default void onFailed(String message) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counter for the newest request; answers tagged with an older value are dropped.
     */
    private int requestId;
    /**
     * The pending metadata call, kept so cancelRequests can cancel it; a newer type-18 request
     * replaces it.
     */
    private Call<RedGifMetadata> call;

    public void cancelRequests() {
        // Bumping the id first also drops answers that are already posted but not yet run.
        requestId++;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void resolve(final Context context, SubmissionModel submission, final ResolveListener listener) {
        // Taking the new id here makes any request still in flight stale at once.
        final int id = ++requestId;
        String url = submission.getPermalink2();
        MediaLinkResolver link = new MediaLinkResolver(submission.getDomain(), url);
        MenuChoice choice;
        switch (submission.getPostType()) {
            case 18:
                // Answered later by the callback, so this returns without the empty-URL check
                // below.
                resolveCalbeVex(context, id, submission.getMediaKey(), listener);
                return;
            case 16:
                choice = new MenuChoice(16, link.getMediaUrl(), submission.getThumbnailUrl());
                // The HLS alternative is built from the link's media id and carried in label.
                choice.label = String.format("https://v.redd.it/%s/HLSPlaylist.m3u8", link.getMediaId());
                break;
            case 19:
                choice = new MenuChoice(19, url, submission.getThumbnailUrl());
                break;
            case 4:
                choice = new MenuChoice(4, url, submission.getThumbnailUrl());
                break;
            case 5:
                // Played as progressive video: the link is formatted into a direct .mp4 address.
                choice = new MenuChoice(0, new ImgurLink(url).formatUrl("https://i.imgur.com/%s.mp4"), submission.getThumbnailUrl());
                break;
            case 7:
            case 17:
                choice = new MenuChoice(18, link.getMediaUrl(), submission.getThumbnailUrl());
                break;
            default:
                // The post's own video URL wins over the link's; the image likewise prefers the
                // link's image over the post thumbnail.
                String video = !TextUtils.isEmpty(submission.getVideoUrl()) ? submission.getVideoUrl() : link.getMediaUrl();
                String image = !TextUtils.isEmpty(link.getImageUrl()) ? link.getImageUrl() : submission.getThumbnailUrl();
                choice = new MenuChoice(0, video, image);
                break;
        }
        // A choice with an empty URL, e.g. a default-branch post with neither a video URL nor a
        // media URL, is reported as an unknown error.
        if (TextUtils.isEmpty(choice.getName())) {
            deliverError(id, listener, context.getString(R.string.error_unknown_error));
        } else {
            deliver(id, listener, choice);
        }
    }

    private void resolveCalbeVex(final Context context, final int id, String mediaId, final ResolveListener listener) {
        final String errorMessage = context.getString(R.string.error_unknown_error);
        // An empty media id fails without a network call, still posted through the handler.
        if (TextUtils.isEmpty(mediaId)) {
            deliverError(id, listener, errorMessage);
            return;
        }
        call = CalbeVexAuth.getInstance().getApi().getGif(mediaId);
        call.enqueue(new Callback<RedGifMetadata>() {
            @Override
            public void onResponse(Call<RedGifMetadata> c, Response<RedGifMetadata> response) {
                // An unsuccessful response, an empty body or a missing gif all count as failure.
                CalbeVexItem item = response.isSuccessful() && response.body() != null ? response.body().getGif() : null;
                if (item == null || item.getUrls() == null) {
                    deliverError(id, listener, errorMessage);
                    return;
                }
                // Same choice of quality as CalbeVexWorker: 0 SD, 1 HD, 2 by connection.
                String video = item.getUrls().getHd();
                int quality = SettingsUtils.getInstance().getVideoQualityInt();
                // HD is the default; SD is used for setting 0, or for 2 when the connection policy
                // says so; 1 or any other value keeps HD.
                if (quality == 0 || (quality == 2 && new ConnectionPolicy(context).shouldUseFeature())) {
                    video = item.getUrls().getSd();
                }
                deliver(id, listener, new MenuChoice(0, video, item.getUrls().getPoster()));
            }

            @Override
            public void onFailure(Call<RedGifMetadata> c, Throwable t) {
                // A call cancelled by cancelRequests also ends here, and the id check then drops
                // it.
                deliverError(id, listener, errorMessage);
            }
        });
    }

    private void deliver(final int id, final ResolveListener listener, final MenuChoice choice) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the post runs, not when it was queued.
                if (id == requestId) {
                    listener.onResolved(choice);
                }
            }
        });
    }

    private void deliverError(final int id, final ResolveListener listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == requestId) {
                    listener.onError(message);
                }
            }
        });
    }
}
