/*
 * Search categories for Gson; every @SerializedName equals its constant name, so JSON text is
 * exact and case-sensitive, and an unmatched string deserializes to null.
 */
package com.melvevo.lemmy.datatypes.enums;

import com.google.gson.annotations.SerializedName;

public enum SearchType {
    @SerializedName("All")
    All,

    @SerializedName("Comments")
    Comments,

    @SerializedName("Posts")
    Posts,

    @SerializedName("Communities")
    Communities,

    @SerializedName("Users")
    Users,

    @SerializedName("Url")
    Url
}
