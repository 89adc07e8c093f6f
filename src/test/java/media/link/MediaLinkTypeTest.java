/*
 * Checks the integer type codes and derived URLs that ImageLink, StreamableLink and
 * MediaLinkResolver report for sample links. Each unmatched case here reports 0, and the unmatched
 * image cases also report a null image URL. The Config swaps in the plain Application, so the
 * app's own Application class is not created.
 */
package media.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The media link types: the type code and media URL each host's link reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaLinkTypeTest {

    @Test
    public void imageExtensionsGiveStillOrAnimatedType() {
        assertEquals(1, new ImageLink("https://i.example.org/a/pic.jpg").getType());
        assertEquals(4, new ImageLink("https://i.example.org/a/anim.gifv").getType());
        // The query stays in the extension, so it matches no list.
        ImageLink withQuery = new ImageLink("https://i.example.org/a/pic.jpg?s=1");
        assertEquals(0, withQuery.getType());
        // A link that matched no list gives no image URL either.
        assertNull(withQuery.getImageUrl());
    }

    @Test
    public void streamableLinkIsRebuiltFromItsId() {
        StreamableLink link = new StreamableLink("https://www.streamable.com/abc123");
        assertEquals(7, link.getType());
        assertEquals("https://streamable.com/abc123", link.getMediaUrl());
        // A path with a second segment is not accepted and reports 0.
        assertEquals(0, new StreamableLink("https://streamable.com/abc/def").getType());
    }

    /** The resolver picks the link type by the post's host, else by the file extension. */
    @Test
    public void resolverPicksTheLinkTypeByHostElseByExtension() {
        MediaLinkResolver album = new MediaLinkResolver("imgur.com", "https://imgur.com/a/XyZ12");
        assertEquals(3, album.getType());
        // The media id is the path segment after /a/; an album gives no single image URL.
        assertEquals("XyZ12", album.getMediaId());
        assertNull(album.getImageUrl());
        // ImageLink reports 4 for .gifv, but on this host the resolver reports 5, so the host rule
        // wins over the extension.
        assertEquals(5, new MediaLinkResolver("i.imgur.com", "https://i.imgur.com/abc.gifv").getType());

        MediaLinkResolver video = new MediaLinkResolver("youtu.be", "https://youtu.be/dQw4w9WgXcQ");
        assertEquals(2, video.getType());
        // The thumbnail URL is built from the video id taken from the short link's path.
        assertEquals("https://img.youtube.com/vi/dQw4w9WgXcQ/hqdefault.jpg", video.getImageUrl());

        assertEquals(1, new MediaLinkResolver("example.org", "https://example.org/p.png").getType());
        assertEquals(0, new MediaLinkResolver("example.org", "https://example.org/page").getType());
        // A null host falls through to the extension rule.
        assertEquals(4, new MediaLinkResolver(null, "https://example.org/a.gif").getType());
    }
}
