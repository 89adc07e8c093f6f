/*
 * Screen with a toolbar and a help menu. After the layout is inflated, the annotated views are
 * bound, and the toolbar becomes the action bar with an up button and the app's toolbar colour.
 * The up item closes the activity. The help item opens a dialog whose HTML message has links that
 * open in a custom tab. The activity is registered with the default EventBus only between onResume
 * and onPause.
 */
package com.melvevo.reddit.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.afollestad.materialdialogs.MaterialDialog;
import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity2 {

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.container)
    ViewGroup container;

    /**
     * Relies on the toolbar field being bound, so it must run after ButterKnife.bind.
     */
    private void setToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setToolbarColor(toolbar);
    }

    private void showLinkDialog() {
        // The view is inflated with no parent because the dialog takes ownership of it as its
        // custom view.
        LinkTextView linkTextView = (LinkTextView) getLayoutInflater().inflate(R.layout.view_link_textview, null);
        linkTextView.setLinkClickedListener(new LinkTextView.LinkClickedListener() {
            @Override
            public void onLinkClicked(String url) {
                ActivityLauncher.openCustomTab(LoginActivity.this, url);
            }
        });
        // The listener is set before the HTML text, so the links are clickable as soon as the
        // dialog shows. The dialog has only an acknowledge button.
        linkTextView.setTextHtml(getString(R.string.loginDialogMessage));

        new MaterialDialog.Builder(this)
                .title(R.string.loginDialogTitle)
                .customView(linkTextView, true)
                .positiveText(R.string.gotcha)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Binding must come before setToolbar(), which reads the toolbar field.
        ButterKnife.bind(this);
        setToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home/up item simply finishes this activity instead of navigating to a parent.
            finish();
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_help) {
            showLinkDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so events are only delivered
        // while the screen is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }
}
