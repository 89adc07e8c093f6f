/*
 * Checks that an instance saved through UnknownInstancesManager becomes known to ServerList, and
 * that its platform decides which API path the client builds. The host starts unknown and is saved
 * as PieFed, then as lemmy; the PieFed type stays, so requests go to the alpha path.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvevo.lemmy.datatypes.server.Server;
import com.melvevo.lemmy.datatypes.server.UnknownInstancesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** An instance the login screen stored joins the known servers with its platform; the first platform stored stays. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    @Test
    public void storedInstanceIsKnownWithItsFirstPlatform() {
        String host = "fed.example.net";
        assertFalse(ServerList.isKnownHost(host));
        assertFalse(ServerList.isPiefedHost(host));

        UnknownInstancesManager.getInstance().saveServer(new Server(host, "PieFed"));
        // This second save under the same host leaves the first platform in place.
        UnknownInstancesManager.getInstance().saveServer(new Server(host, "lemmy"));
        assertTrue(ServerList.isKnownHost(host));
        assertTrue(ServerList.isPiefedHost(host));
        // request() builds the HTTP request without sending it, so the URL can be read without a
        // network call.
        assertEquals("https://" + host + "/api/alpha/site",
                LemmyApi.create(host, null).getService().getSite(Collections.emptyMap()).request().url().toString());
        // A host never saved as PieFed stays non-PieFed.
        assertFalse(ServerList.isPiefedHost("lemmy.world"));
    }
}
