/*
 * Empty final class; it has no members to call or set.
 */
package com.melvevo.reddit.models.reddit;

public final class ModelFormats {
}
