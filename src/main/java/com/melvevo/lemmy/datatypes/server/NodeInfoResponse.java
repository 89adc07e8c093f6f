/*
 * Gson target for a nodeinfo document that keeps only its software object, which is null when
 * absent.
 */
package com.melvevo.lemmy.datatypes.server;

public class NodeInfoResponse {
    public Software software;
}
