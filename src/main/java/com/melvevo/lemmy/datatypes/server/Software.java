/*
 * Public-field Gson target for nodeinfo software; NodeInfoViewModel reads name, and nothing shown
 * here reads version.
 */
package com.melvevo.lemmy.datatypes.server;

public class Software {
    public String name;
    public String version;
}
