/*
 * Defines an activity that adds nothing to BaseActivity.
 */
package com.melvevo.reddit.ui.support;

import com.melvevo.reddit.ui.activities.BaseActivity;

public class SupportRevCatActivity extends BaseActivity {
}
