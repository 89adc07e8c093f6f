package com.melvevo.reddit.ui.friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import net.dean.jraw.ApiException;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountDataManager;
import app.friends.FriendName;

/**
 * Lists the account's users of one type ("friends" by default, or "blocked") from
 * AccountDataManager.getFriendsByName; a tap opens the user's profile.
 */
public class ImportantUsersFragment extends Fragment {

    private String type = "friends";
    private final List<FriendName> users = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static ImportantUsersFragment newInstance(String type) {
        ImportantUsersFragment fragment = new ImportantUsersFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type", type);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instances, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        RecyclerView recyclerView = rootView.findViewById(R.id.list);

        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final String name = users.get(position).getName();
                ((TextView) holder.itemView).setText(name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openUserByName(v.getContext(), name);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUsers();
            }
        });

        loadUsers();
        return rootView;
    }

    /**
     * Reads the list off the main thread and shows it on the main thread.
     */
    private void loadUsers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FriendName> loaded;
                try {
                    loaded = AccountDataManager.peekInstance().getFriendsByName(type);
                } catch (ApiException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(swipeRefreshLayout.getContext(), R.string.error_unknown_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                final List<FriendName> result = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        users.clear();
                        users.addAll(result);
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
    }
}
