// Stand-in for the Amazon APS AdMob adapter (com.amazon.admob_adapter.APSAdMobCustomEvent); used only as a class key.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
