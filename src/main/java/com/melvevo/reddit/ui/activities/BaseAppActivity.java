package com.melvevo.reddit.ui.activities;

/**
 * Base of the plain app screens: the app's theme and account handling without a toolbar.
 */
public abstract class BaseAppActivity extends BaseActivity2 {
}
