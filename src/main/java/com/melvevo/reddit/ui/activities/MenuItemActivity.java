/*
 * Download activity whose downloads count as video, since getDownloadType returns 1. Its primary
 * and secondary menu items go to abstract handlers, and the base menu handling still runs
 * afterwards.
 */
package com.melvevo.reddit.ui.activities;

import android.view.MenuItem;

import com.melvevo.reddit.R;

public abstract class MenuItemActivity extends SubmissionDownloadActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_primary) {
            onPrimaryMenuAction();
        }
        if (id == R.id.action_secondary) {
            onSecondaryMenuAction();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    protected abstract void onPrimaryMenuAction();
    protected abstract void onSecondaryMenuAction();

    @Override
    protected int getDownloadType() {
        return 1;
    }
}
