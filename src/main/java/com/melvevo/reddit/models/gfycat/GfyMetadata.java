package com.melvevo.reddit.models.gfycat;

/**
 * Body of gfycats/{gfyid}; the app reads nothing from it yet.
 */
public class GfyMetadata {
}
