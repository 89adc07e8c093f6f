package com.melvevo.lemmy.datatypes.enums;

import annotations.SerializedName;

/**
 * Each serialized name equals its constant name, case included. Keep them identical.
 */
public enum SubscribedType {
    @SerializedName("Subscribed")
    Subscribed,

    @SerializedName("NotSubscribed")
    NotSubscribed,

    @SerializedName("Pending")
    Pending
}
