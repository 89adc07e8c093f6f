/*
 * Sort choices for Gson, from plain kinds to time-windowed Top variants and a bare Top. Each
 * constant's @SerializedName equals its own name, so the JSON text stays fixed through any Java
 * rename, and a new option needs both a constant and an identical annotation string. Gson matches
 * these strings by exact case and reads an unknown string as null.
 */
package com.melvevo.lemmy.datatypes.enums;

import com.google.gson.annotations.SerializedName;

public enum SortType {
    @SerializedName("Active")
    Active,

    @SerializedName("Hot")
    Hot,

    @SerializedName("New")
    New,

    @SerializedName("Old")
    Old,

    @SerializedName("TopDay")
    TopDay,

    @SerializedName("TopWeek")
    TopWeek,

    @SerializedName("TopMonth")
    TopMonth,

    @SerializedName("TopYear")
    TopYear,

    @SerializedName("TopAll")
    TopAll,

    @SerializedName("MostComments")
    MostComments,

    @SerializedName("NewComments")
    NewComments,

    @SerializedName("TopHour")
    TopHour,

    @SerializedName("TopSixHour")
    TopSixHour,

    @SerializedName("TopTwelveHour")
    TopTwelveHour,

    @SerializedName("TopThreeMonths")
    TopThreeMonths,

    @SerializedName("TopSixMonths")
    TopSixMonths,

    @SerializedName("TopNineMonths")
    TopNineMonths,

    @SerializedName("Controversial")
    Controversial,

    @SerializedName("Scaled")
    Scaled,

    @SerializedName("Top")
    Top
}
