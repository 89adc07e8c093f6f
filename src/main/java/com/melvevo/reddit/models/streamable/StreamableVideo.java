package com.melvevo.reddit.models.streamable;

/**
 * Body of Streamable's videos/{shortcode}; the app reads nothing from it yet.
 */
public class StreamableVideo {
}
