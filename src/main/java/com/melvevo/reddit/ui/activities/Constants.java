/*
 * Empty final holder class with no members declared.
 */
package com.melvevo.reddit.ui.activities;

public final class Constants {
}
