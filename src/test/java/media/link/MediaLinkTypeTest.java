package media.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J05 rests on the media link types: the type code and media URL each host's link reports. */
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
        assertNull(withQuery.getImageUrl());
    }

    @Test
    public void streamableLinkIsRebuiltFromItsId() {
        StreamableLink link = new StreamableLink("https://www.streamable.com/abc123");
        assertEquals(7, link.getType());
        assertEquals("https://streamable.com/abc123", link.getMediaUrl());
        assertEquals(0, new StreamableLink("https://streamable.com/abc/def").getType());
    }
}
