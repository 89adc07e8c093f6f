/*
 * Moderation log action kinds for Gson. Each constant carries a @SerializedName equal to its own
 * name, so the JSON text stays fixed even if a constant is renamed in Java, and a new kind needs
 * both a constant and a matching annotation string. Gson matches these strings by exact case, and
 * a string that matches no constant deserializes to null.
 */
package com.melvevo.lemmy.datatypes.enums;

import com.google.gson.annotations.SerializedName;

public enum ModlogActionType {
    @SerializedName("All")
    All,

    @SerializedName("ModRemovePost")
    ModRemovePost,

    @SerializedName("ModLockPost")
    ModLockPost,

    @SerializedName("ModFeaturePost")
    ModFeaturePost,

    @SerializedName("ModRemoveComment")
    ModRemoveComment,

    @SerializedName("ModRemoveCommunity")
    ModRemoveCommunity,

    @SerializedName("ModBanFromCommunity")
    ModBanFromCommunity,

    @SerializedName("ModAddCommunity")
    ModAddCommunity,

    @SerializedName("ModTransferCommunity")
    ModTransferCommunity,

    @SerializedName("ModAdd")
    ModAdd,

    @SerializedName("ModBan")
    ModBan,

    @SerializedName("ModHideCommunity")
    ModHideCommunity,

    @SerializedName("AdminPurgePerson")
    AdminPurgePerson,

    @SerializedName("AdminPurgeCommunity")
    AdminPurgeCommunity,

    @SerializedName("AdminPurgePost")
    AdminPurgePost,

    @SerializedName("AdminPurgeComment")
    AdminPurgeComment
}
