package com.melvevo.reddit.ui.messages.thread;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.listeners.MessageListener;
import app.message.SendMessageTask;
import app.util.AppUtils;
import app.util.EndlessScrollListener;

import api.LemmyApi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.DeletePrivateMessage;
import com.melvevo.lemmy.datatypes.PrivateMessageResponse;
import com.melvevo.lemmy.datatypes.PrivateMessagesResponse;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.adapters.MessageThreadViewHolder;
import com.melvevo.reddit.ui.customviews.ReplyFieldView;
import com.melvevo.reddit.ui.customviews.ReportDialog;

import net.dean.jraw.models.Captcha;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;

/**
 * The private messages with one person (extra "person"), newest at the bottom, with a field to
 * write the next one. Older pages load on scrolling up.
 */
public class ThreadActivity extends ToolbarActivity implements MessageListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.reply_field)
    ReplyFieldView replyField;

    private PersonModel person;
    private final ArrayList<MessageModel> messages = new ArrayList<>();
    private ThreadAdapter adapter;
    private int page = 1;
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread);
        ButterKnife.bind(this);
        setupToolbar();

        person = getIntent().getParcelableExtra("person");
        setToolbarTitle(person.getHandle());

        // The server lists newest first; the reversed layout puts them at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThreadAdapter(ImageLoader.with(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int p, int totalItemsCount, RecyclerView view) {
                loadThread(true);
            }
        });

        replyField.setHint(getString(R.string.title_activity_compose_message));
        replyField.setListener(new ReplyFieldView.ReplyListener() {
            @Override
            public void onSend(String text) {
                sendMessage(text);
            }

            @Override
            public void onFullscreen(String text) {
                ActivityLauncher.openComposeToPerson(ThreadActivity.this, person, text);
            }
        });

        loadThread(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ExecutorService) executor).shutdown();
    }

    private void loadThread(final boolean nextPage) {
        page = nextPage ? page + 1 : 1;

        Map<String, String> params = new HashMap<>();
        params.put("person_id", person.getId());
        params.put("page", String.valueOf(page));
        LemmyApi.enqueue(LemmyApi.getInstance().getService().getPrivateMessageConversation(params), new LemmyApi.ResultCallback<PrivateMessagesResponse>() {
            @Override
            public void onSuccess(PrivateMessagesResponse result) {
                if (!nextPage) {
                    messages.clear();
                }
                messages.addAll(MessageModel.fromPrivateMessages(result.getPrivate_messages()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(LemmyException error) {
                showToastMessage(error.getErrorMessage());
            }
        });
    }

    private void sendMessage(String text) {
        replyField.setEnabled(false);
        new SendMessageTask(person.getId(), null, text, null, null, new SendMessageTask.SendMessageCallback() {
            @Override
            public void showError(String error) {
                replyField.setEnabled(true);
                showToastMessage(error);
            }

            @Override
            public void onCaptchaRequired(Captcha captchaObject) {
            }

            @Override
            public void onSent(MessageModel message) {
                replyField.setEnabled(true);
                replyField.setText("");
                messages.add(0, message);
                adapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onError(Exception e) {
                replyField.setEnabled(true);
                showToastMessage(AppUtils.getErrorMessage(e));
            }
        }).execute();
    }

    private void markRead(final MessageModel message, final boolean read) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountDataManager.peekInstance().markMessageRead(message, read);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    // region MessageListener: the overflow menu of a message
    @Override
    public void onMessageSelected(int position, MessageModel message) {
        // report content
        new ReportDialog(this, position, message, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel message, String reason) {
                Toast.makeText(ThreadActivity.this, R.string.message_reported_success, Toast.LENGTH_SHORT).show();
                AccountDataManager.peekInstance().saveContribution(message, reason);
            }
        }).setupDialog();
    }

    @Override
    public void onMessageClick(MessageModel message, int position) {
    }

    /**
     * Deletes one of my messages, then drops it from the list.
     */
    @Override
    public void onMessageLongClick(final MessageModel message, int position) {
        DeletePrivateMessage deletePrivateMessage = new DeletePrivateMessage();
        deletePrivateMessage.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        deletePrivateMessage.setDeleted(true);
        deletePrivateMessage.setPrivate_message_id(Integer.parseInt(message.getId()));
        LemmyApi.enqueue(LemmyApi.getInstance().getService().deletePrivateMessage(deletePrivateMessage), new LemmyApi.ResultCallback<PrivateMessageResponse>() {
            @Override
            public void onSuccess(PrivateMessageResponse result) {
                int index = messages.indexOf(message);
                if (index != -1) {
                    messages.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onError(LemmyException error) {
                showToastMessage(error.getErrorMessage());
            }
        });
    }

    /**
     * Blocks the person.
     */
    @Override
    public void onMessageMarkRead(MessageModel message, int position) {
        AccountDataManager.peekInstance().blockPerson(Integer.parseInt(message.getCreator().getId()), true);
    }

    @Override
    public void onMessageDelete(MessageModel message, int position) {
    }

    @Override
    public void onMessageSaved(MessageModel message, int position) {
        markRead(message, true);
    }

    @Override
    public void onMessageReply(MessageModel message, int position) {
        markRead(message, false);
    }
    // endregion

    class ThreadAdapter extends RecyclerView.Adapter<MessageThreadViewHolder> {
        private final RequestManager imageLoader;

        ThreadAdapter(RequestManager imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public MessageThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageThreadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_thread, parent, false), ThreadActivity.this);
        }

        @Override
        public void onBindViewHolder(MessageThreadViewHolder holder, int position) {
            holder.bind(messages.get(position), imageLoader);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onViewRecycled(MessageThreadViewHolder holder) {
            super.onViewRecycled(holder);
            holder.recycle();
        }
    }
}
