/*
 * Shows the sidebar of the current instance's site. It observes the Site published by the
 * activity-scoped InstanceViewModel, renders the sidebar as markdown and uses the site name as the
 * title. The fragment fetches nothing itself; it redraws on every new Site value. An options
 * dialog is wired up the same way as in PostsFragment, but no menu type is handled.
 */
package com.melvevo.lemmy.ui.instance;

import app.account.ImageLoader;
import app.home.InstanceViewModel;
import app.menu.MenuOptions;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.lemmy.datatypes.Site;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import markwon.MarkdownRenderer;

import java.util.List;

public class SiteFragment extends Fragment {

    // View binding
    @BindView(R.id.progress_view)
    ProgressView progressView;

    // Views
    private Unbinder unbinder;

    @BindView(R.id.subreddit_description)
    LinkTextView sidebarTv;

    @BindView(R.id.subreddit_title)
    TextView siteTitleTv;

    protected InstanceViewModel viewModel;

    // Dialogs
    MaterialDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity, so this is the same object the host activity loads the site
        // into. requireActivity works here because the fragment is attached by onCreate.
        viewModel = new ViewModelProvider(requireActivity()).get(InstanceViewModel.class);
        // With false, the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // below.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_generic, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subreddit_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Tied to the view lifecycle: observing stops at onDestroyView, and an already loaded Site
        // is delivered once the new view starts.
        viewModel.getSite().observe(getViewLifecycleOwner(), new Observer<Site>() {
            @Override
            public void onChanged(Site site) {
                bindSite(site);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    private void bindSite(Site site) {
        // sidebar text
        MarkdownRenderer markdownRenderer = new MarkdownRenderer(getActivity(), ImageLoader.from(this));
        // A new renderer is built for each Site, and it renders the sidebar markdown into the
        // link-aware text view.
        markdownRenderer.setMarkdown(sidebarTv, site.getSidebar());

        // Title
        siteTitleTv.setText(site.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_menu) {
            showDialogMenu(MenuOptions.createFullSubscriptionMenu(null, false, false, false, false));
        }

        return super.onOptionsItemSelected(item);
    }

    protected void handleMenuItemSelected(MenuOption menuOption) {
        final int type = menuOption.getType();
        // There is only a default branch, so picking any option just closes the dialog through the
        // callback in showDialogMenu.
        switch (type) {
            default:
                break;
        }
    }


    protected void showDialogMenu(List<MenuOption> options) {
        // Get menu
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                handleMenuItemSelected(menuOption);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(options);

        // Create dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .autoDismiss(false);

        // autoDismiss(false) leaves closing to the option callback; dialog is assigned by the time
        // an option can be picked.
        dialog = builder.show();
    }


}
