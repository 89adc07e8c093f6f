/*
 * Listing choices for Gson; the annotation strings equal the constant names, so a Java rename
 * would not alter the JSON value, and a string that matches no constant reads as null.
 */
package com.melvevo.lemmy.datatypes.enums;

import com.google.gson.annotations.SerializedName;

public enum ListingType {
    @SerializedName("All")
    All,

    @SerializedName("Local")
    Local,

    @SerializedName("Subscribed")
    Subscribed,

    @SerializedName("Popular")
    Popular,

    @SerializedName("ModeratorView")
    ModeratorView
}
