/*
 * Empty final holder class that declares no constants or members.
 */
package com.melvevo.reddit.ui.customviews;

public final class CustomViewsConstants {
}
