/*
 * Lists the stored upload records, keeps the list in sync through a view model, and deletes
 * records either locally or after a remote delete request. Static helpers let other screens insert
 * new records through an UploadRepository built on the app database. onCreate connects the view
 * model's LiveData to the adapter. Row actions from UploadViewHolder call back into this activity
 * through UploadActionListener. The remote paths drop the local row only after a successful
 * response, and the observer then pushes the shorter list back to the adapter.
 */
package com.melvevo.reddit.ui.upload;

import uploads.UploadItem;
import uploads.UploadRepository;
import uploads.UploadViewModel;
import uploads.UploadViewModelFactory;
import app.viewmodel.ViewModelFactories;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.room.AppDatabase;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;

import app.account.ImageLoader;
import api.LemmyApi;
import services.ApiClients;
import retrofit2.Call;
import retrofit2.Callback;
import logging.Logger;
import app.config.RemoteConfig;

import retrofit2.Response;

import java.util.List;

public class ManageUploadsActivity extends ToolbarActivity implements UploadViewHolder.UploadActionListener {

    @BindView(R.id.button_add_uploads)
    FloatingActionButton mAddFab;

    private UploadAdapter adapter;
    private UploadViewModel viewModel;

    /**
     * Static accessor that the anonymous observer uses to reach the adapter field of the given
     * instance.
     */
    static UploadAdapter getAdapter(ManageUploadsActivity ins) {
        return ins.adapter;
    }

    /**
     * Deletion goes through the view model, so the list refresh comes from the LiveData observer
     * rather than from direct edits to the adapter.
     */
    private void removeUpload(UploadItem uploadItem) {
        viewModel.delete(uploadItem);
    }

    /**
     * Does nothing when the remote config switch is off or the context is null. Otherwise it
     * copies the link, delete hash, type and size from the upload response into a new row.
     */
    public static void saveUploadedImage(Context context, ImageResponse.UploadedImage image) {
        if (!RemoteConfig.isSaveImgurUploads()) return;
        if (context == null) return;
        UploadRepository repository = new UploadRepository(AppDatabase.getInstance(context).uploadDao());
        UploadItem item = new UploadItem();
        item.link = image.link;
        item.deleteHash = image.deletehash;
        item.type = image.type;
        item.size = image.size;
        repository.insert(item);
    }

    /**
     * Stores a link with the fixed type "png" and size 0; size 0 makes UploadViewHolder.bind hide
     * the row's size line.
     */
    public static void saveImageLink(Context context, String link, String deleteHash) {
        if (context == null) return;
        UploadRepository repository = new UploadRepository(AppDatabase.getInstance(context).uploadDao());
        UploadItem item = new UploadItem();
        item.link = link;
        item.deleteHash = deleteHash;
        item.type = "png";
        item.size = 0;
        repository.insert(item);
    }

    @Override
    protected void onViewCreated(View created) {
    }

    @Override
    public void removeLocally(UploadItem uploadItem) {
        removeUpload(uploadItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("Manage OnCreate");

        // The layout must be set before ButterKnife.bind, which looks up the floating button in
        // it, and the bind must come before any use of mAddFab.
        setContentView(R.layout.activity_manage_uploads);

        ButterKnife.bind(this);

        setupDefaultToolbar();

        // Created before the observer is registered, because LiveData may deliver the current list
        // as soon as the activity starts and the callback writes straight into the adapter.
        adapter = new UploadAdapter(this, ImageLoader.create(this));

        UploadViewModelFactory model_factory = ViewModelFactories.getFactory(this);
        viewModel = new ViewModelProvider(this, model_factory).get(UploadViewModel.class);
        viewModel.getUploads().observe(this, new Observer<List<UploadItem>>() {
            @Override
            public void onChanged(final List<UploadItem> items) {
                Logger.debug("onChanged");
                getAdapter(ManageUploadsActivity.this).updateItems(items);
            }
        });

        // EmptyRecyclerView shows this view in place of the list while the adapter reports zero
        // items, including the time before the first list arrives.
        EmptyStateView emptyStateView = findViewById(R.id.emptystate);
        emptyStateView.setButtonVisible(false);
        emptyStateView.setIconDrawable(R.drawable.ic_image_white_24dp);
        emptyStateView.setText(R.string.manage_uploads_empty);

        EmptyRecyclerView multiRecyclerView = findViewById(R.id.lists_multireddits_rv);
        multiRecyclerView.setEmptyView(emptyStateView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        multiRecyclerView.setLayoutManager(layoutManager);
        multiRecyclerView.setItemAnimator(new DefaultItemAnimator());
        multiRecyclerView.setAdapter(adapter);

        // Hidden, so the button cannot be pressed on this screen.
        mAddFab.setVisibility(android.view.View.GONE);
        mAddFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void deleteRemoteLink(UploadItem uploadItem) {
        // Builds the delete URL from the link. For "base/dir/pic.png" with hash h, fileName is
        // "pic.png", baseUrl is "base/dir" and url is "base/dir/delete/h/pic.png". The link must
        // contain a '/', or substring(0, -1) throws.
        String path = uploadItem.link;
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        String baseUrl = uploadItem.link.substring(0, uploadItem.link.lastIndexOf("/"));
        String url = baseUrl + "/delete/" + uploadItem.deleteHash + "/" + fileName;

        LemmyApi.getInstance().getService().getUrl(url).enqueue(new Callback<Response<String>>() {
            @Override
            public void onResponse(Call<Response<String>> call, Response<Response<String>> response) {
                Logger.error("Link removed");
                // Non-2xx responses also arrive in onResponse, and they leave the row in place.
                if (response.isSuccessful()) {
                    removeUpload(uploadItem);
                }
            }

            @Override
            public void onFailure(Call<Response<String>> call, Throwable t) {
                Logger.error("Error removing link");
            }
        });
        // The local row is removed only once the remote call succeeds.
    }

    @Override
    public void deleteImgurImage(UploadItem uploadItem) {
        // The Imgur client identifies the image by its delete hash alone. On success the row is
        // removed; on failure the exception is logged and the row stays.
        ApiClients.getClient().getImgur().deleteImage(uploadItem.deleteHash).enqueue(new Callback<Response<String>>() {
            @Override
            public void onResponse(Call<Response<String>> call, Response<Response<String>> response) {
                Logger.debug("on response");
                if (response.isSuccessful()) {
                    removeUpload(uploadItem);
                }
            }

            @Override
            public void onFailure(Call<Response<String>> call, Throwable t) {
                Logger.logException(t);
            }
        });
        // As above, the local row is deleted only once the Imgur call succeeds.
    }
}
