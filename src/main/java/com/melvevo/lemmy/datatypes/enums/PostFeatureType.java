/*
 * Two feature targets; @SerializedName fixes their JSON text as Local and Community.
 */
package com.melvevo.lemmy.datatypes.enums;

import com.google.gson.annotations.SerializedName;

public enum PostFeatureType {
    @SerializedName("Local")
    Local,

    @SerializedName("Community")
    Community
}
