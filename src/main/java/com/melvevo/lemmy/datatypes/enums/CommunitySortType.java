/*
 * Three community sort choices; each @SerializedName pins the JSON text to the constant's current
 * name.
 */
package com.melvevo.lemmy.datatypes.enums;

import com.google.gson.annotations.SerializedName;

public enum CommunitySortType {
    @SerializedName("Hot")
    Hot,

    @SerializedName("Top")
    Top,

    @SerializedName("New")
    New
}
