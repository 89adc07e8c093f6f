/*
 * Lets the user edit a flair's text while a preview shows it split into plain text and emoji
 * segments. Every change in the edit text re-parses the whole string: each :name: token found in
 * the emoji map becomes an emoji segment and everything else becomes text, and the text and
 * segments are written back onto the flair model before the preview is refreshed. A background
 * task fetches the subreddit's emojis, fills both the grid's list and the name-to-value map that
 * the parser reads, then builds the grid. Tapping a cell inserts its name at the cursor, which
 * runs the same re-parse.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.account.AccountDataManager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.pnikosis.materialishprogress.ProgressWheel;
import app.account.ImageLoader;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.RichFlairSegment;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.models.reddit.TextPair;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichFlairEditorView extends LinearLayout {

    @BindView(R.id.rich_flair_view) RichFlairView richFlairView;
    @BindView(R.id.flair_edit_text) EditText flairEditTexT;
    @BindView(R.id.button_emoji) ImageButton emojiButton;
    @BindView(R.id.emoji_container) ViewGroup emojiContainer;

    @BindView(R.id.recycler_view) EmptyRecyclerView recyclerView;
    @BindView(R.id.empty_view) TextView emptyView;
    @BindView(R.id.progress_wheel) ProgressWheel progressWheel;

    String subreddit;

    /**
     * The list feeds the grid, and the map keys each emoji's text to its css class, which becomes
     * an emoji segment's value. Until loading finishes the map is empty, so everything parsed
     * before then becomes text.
     */
    List<TextPair> emojis = new ArrayList<>();
    Map<String, String> emojiMap = new HashMap<>();

    // The flair we are editing
    FlairModel flair;

    // The resulting text and segments. Data used to update the flair while editing them
    String text;
    /**
     * The same list instance is cleared and refilled on each edit and handed to the flair each
     * time.
     */
    List<RichFlairSegment> segments = new ArrayList<>();

    public RichFlairEditorView(Context context, String subreddit, FlairModel flair) {
        super(context);
        this.subreddit = subreddit;
        this.flair = flair;
        // initView reads flair and subreddit, so both must be assigned before it runs.
        initView();
    }

    /**
     * Initialize views and setup callbacks
     */
    private void initView() {
        inflate(getContext(), R.layout.view_rich_flair_editor, RichFlairEditorView.this);
        // Binding has to follow inflation, because the required views exist only once the layout
        // is added to this view.
        ButterKnife.bind(this);

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the container
                if (!emojiContainer.isShown()) {
                    emojiContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        flairEditTexT.setText(flair.getText());
        // The starting text is set before the watcher is added, so seeding the field does not
        // trigger a parse.
        flairEditTexT.setSelection(flairEditTexT.getText().length());
        flairEditTexT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the user is typing text we want to update the rich flair view
                updateFlair(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (flair != null) {
            richFlairView.setRichFlair(flair);
        }

        // Runs last so the progress wheel and list are already bound when the task's callbacks
        // touch them.
        new LoadEmojisTask().execute();
    }

    /**
     * text is stored first and segments cleared because parseSegments reads the field and only
     * appends. The flair receives the argument rather than the field, because parsing overwrites
     * the field with shorter remainders.
     */
    private void updateFlair(String text) {
        this.text = text;
        segments.clear();
        parseSegments();
        flair.setText(text);
        flair.setRichText(segments);
        richFlairView.setRichFlair(flair);
    }

    /**
     * Parse flair text and extract segments
     */
    private void parseSegments() {
        // Non-greedy and colon-free inside, so the shortest :x: token wins. Example with ":cat:"
        // in the map: "hi :cat: x" matches 3 to 8, adds text "hi ", adds emoji ":cat:", endIndex
        // is 8, and the remainder " x" recurses, finds no token and is added as text.
        Pattern p = Pattern.compile(":([^:]+?):");
        Matcher m = p.matcher(text);

        // Look for strings of the form :text:
        if (m.find()) {
            int endIndex;

            // Any text before the first string of the form :text: is saved as a text segment
            if (m.start() > 0) {
                addSegment(text.substring(0, m.start()));
            }

            String emojiText = m.group(0);
            // The return value decides whether the closing colon is kept for the next pass: true
            // means the token was not a known emoji.
            boolean isText = addSegment(emojiText);
            // If no emoji was detected, keep the closing colon so it can start the next match
            endIndex = isText ? m.end() - 1 : m.end();

            // If there is text after the match, drop the processed part and parse the rest
            if (text.length() > m.end()) {
                // The field is replaced by the unparsed rest and the recursion reads it again, so
                // the depth grows with the number of tokens. A token ending exactly at the
                // string's end stops here without recursing.
                text = text.substring(endIndex, text.length());
                parseSegments();
            }
        } else {
           // With no token, the whole remainder becomes one text segment; an empty string still
           // adds one empty text segment.
           addSegment(text);
        }
    }

    /**
     * Looks the segment up verbatim in the emoji map. A non-empty mapped value makes an emoji
     * segment holding that value; otherwise the segment text itself is stored as text. Returns
     * true for text.
     */
    private boolean addSegment(String segment) {
        String type = "text";
        String value = segment;

        // If we found this segment in our emoji map we should save it as a "emoji"
        String emojiData = emojiMap.get(segment);
        if (!TextUtils.isEmpty(emojiData)) {
            type = "emoji";
            value = emojiData;
        }

        RichFlairSegment flairSegment = new RichFlairSegment(type, value);
        segments.add(flairSegment);

        return "text".equals(type);
    }

    /**
     * Fetches the emojis off the main thread; any exception is printed and turned into null.
     */
    private class LoadEmojisTask extends AsyncTask<Void, Void, List<TextPair>> {
        @Override
        protected List<TextPair> doInBackground(Void... params) {
            try {
                AccountDataManager instance = AccountDataManager.peekInstance();
                return instance.getSubredditEmojis(subreddit);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<TextPair> result) {
            super.onPostExecute(result);
            progressWheel.setVisibility(View.GONE);
            // On null, the list and map keep their earlier contents, which are empty on the first
            // load.
            if (result != null) {
                emojis.clear();
                emojis.addAll(result);

                // A fresh map is assigned, and parses that run afterwards pick up the loaded
                // names.
                emojiMap = new HashMap<>();
                // Initialize map
                for (TextPair emoji : result) {
                    emojiMap.put(emoji.getText(), emoji.getCssClass());
                }
            }
            // Runs even when loading failed, so the empty-state text can still be shown.
            setupRecyclerView();
        }
    }

    /**
     * RecyclerView
     */
    private void setupRecyclerView() {

        // Lays the emojis out five to a row.
        final int spanCount = 5;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        emptyView.setText(R.string.no_emojis_found);
        recyclerView.setEmptyView(emptyView);

        setupAdapter();
    }

    private void setupAdapter() {
        // The request manager comes from this view and loads each cell's image.
        RecyclerView.Adapter adapter = new EmojiAdapter(ImageLoader.with(RichFlairEditorView.this));

        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the outer emojis list directly. That list is filled before this adapter is attached,
     * so no change notification is needed here.
     */
    protected class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

        private final RequestManager requestManager;

        public EmojiAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        public void onBindViewHolder(EmojiViewHolder holder, int position) {

            TextPair emoji = emojis.get(position);

            holder.emojiNameView.setText(emoji.getText());
            // The css class value is what gets loaded as the cell's image.
            requestManager.load(emoji.getCssClass())
                    .into(holder.emojiImageView);
        }

        @Override
        public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_emoji, parent, false);

            EmojiViewHolder viewHolder = new EmojiViewHolder(itemView);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }


        /**
         * View holder
         */
        public class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.emoji_image) ImageView emojiImageView;
            @BindView(R.id.emoji_name) TextView emojiNameView;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int position = getBindingAdapterPosition();
                // NO_ID is -1, so a holder with no current position ignores the tap.
                if (position != RecyclerView.NO_ID) {
                    TextPair emoji = emojis.get(position);

                    int start = flairEditTexT.getSelectionStart();
                    // Inserts at the selection start without replacing any selected text. The edit
                    // fires the watcher, which re-parses the flair.
                    flairEditTexT.getText().insert(start, emoji.getText());
                }
            }
        }
    }

    /**
     * Returns the raw field text, so emojis appear as their :name: tokens rather than as segments.
     */
    public String getEditedText() {
        return flairEditTexT.getText().toString();
    }
}
