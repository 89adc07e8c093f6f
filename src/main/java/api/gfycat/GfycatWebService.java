package api.gfycat;

/**
 * Gfycat's website API (gfycat.com); the app makes no call on it yet.
 */
public interface GfycatWebService {
}
