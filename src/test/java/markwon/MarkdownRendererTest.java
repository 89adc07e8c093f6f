/*
 * Renders markdown and HTML into TextViews and inspects the Spanned result for Markwon span types.
 * The tests cover link targets, which words count as mentions, quote sizing, table rows, spoilers,
 * and super- and subscript versus strikethrough. Clicks on mention spans are checked through the
 * intents that Robolectric records on the host activity. The last test uses the builder of
 * markdown.MarkdownRenderer with an anonymous plugin to log the order of the set-text hooks.
 */
package markwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.profile.UserActivity;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import io.noties.markwon.core.spans.BlockQuoteSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.ext.tables.TableAwareMovementMethod;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.html.span.SubScriptSpan;
import io.noties.markwon.html.span.SuperScriptSpan;
import markdown.AbstractMarkdownPlugin;

/** The rules the text screens rest on: links and mentions, quotes, tables, spoilers. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownRendererTest {

    @Test
    public void rendersLinksMentionsQuotesTablesAndSpoilers() throws Exception {
        AppHost.start();
        // An AppCompatActivity host gives the renderer a context whose started activities can be
        // read back through its shadow.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MarkdownRenderer renderer = new MarkdownRenderer(activity, Glide.with(activity));

        // Links, and the !community@host and @user@host mentions, each open their screen.
        TextView text = new TextView(activity);
        renderer.setMarkdown(text, "Read [the guide](https://lemmy.world/guide), ask !pics@lemmy.world or @bob@lemmy.world\n\n> quoted words");
        Spanned shown = (Spanned) text.getText();
        LinkSpan[] links = shown.getSpans(0, shown.length(), LinkSpan.class);
        // getSpans gives no positional order, so the spans are sorted by start offset: the link,
        // then the ! mention, then the @ mention.
        Arrays.sort(links, (a, b) -> shown.getSpanStart(a) - shown.getSpanStart(b));
        assertEquals(3, links.length);
        assertEquals("https://lemmy.world/guide", links[0].getURL());
        // The link span covers only the visible label, not the brackets or the URL.
        assertEquals("the guide", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        // Mention spans keep the sigil and host in their URL; the clicks below show that the !
        // mention opens SubredditActivity and the @ mention UserActivity.
        assertEquals("!pics@lemmy.world", links[1].getURL());
        assertEquals("@bob@lemmy.world", links[2].getURL());
        links[1].onClick(text);
        assertEquals(SubredditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[2].onClick(text);
        assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A quote is a block quote drawn at 90%.
        int quote = shown.toString().indexOf("quoted");
        // A zero-length query at the word's offset returns every span covering that position.
        assertEquals(1, shown.getSpans(quote, quote, BlockQuoteSpan.class).length);
        // The delta of 0 requires exactly 0.9.
        assertEquals(0.9f, shown.getSpans(quote, quote, RelativeSizeSpan.class)[0].getSizeChange(), 0f);

        // A table: one row span per row, and the table-aware movement method.
        TextView table = new TextView(activity);
        renderer.setMarkdown(table, "| a | b |\n|---|---|\n| 1 | 2 |");
        Spanned rows = (Spanned) table.getText();
        // The header row plus one body row give two row spans; the --- delimiter row adds none.
        assertEquals(2, rows.getSpans(0, rows.length(), TableRowSpan.class).length);
        assertTrue(table.getMovementMethod() instanceof TableAwareMovementMethod);

        // A spoiler loses its markers and is hidden: its text coloured as its background.
        LinkTextView spoiler = new LinkTextView(activity);
        // LinkTextView takes HTML, not markdown; the spoiler is marked by the span's
        // md-spoiler-text class.
        spoiler.setTextHtml("<p>Ending: <span class=\"md-spoiler-text\">he lives</span> ok</p>");
        assertEquals("Ending: he lives ok", spoiler.getText().toString());
        // The +2 puts the query inside the spoiler words, so only spans over the hidden text are
        // counted.
        int secret = spoiler.getText().toString().indexOf("he lives") + 2;
        assertEquals(2, ((Spanned) spoiler.getText()).getSpans(secret, secret, ForegroundColorSpan.class).length);
    }

    /** Mentions start a word and have 3+ characters; ^x^ and ~x~ are super- and subscript, and ~~x~~ strikes through instead. */
    @Test
    public void mentionBoundariesAndSuperSubStrike() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MarkdownRenderer renderer = new MarkdownRenderer(activity, Glide.with(activity));

        TextView text = new TextView(activity);
        // Each candidate breaks a mention rule: !pics follows a letter, !ab has two characters
        // after the sigil, and the @ in bob@lemmy is mid-word.
        renderer.setMarkdown(text, "wow!pics and !ab and bob@lemmy and x^2^ H~2~O ~~old~~");
        Spanned shown = (Spanned) text.getText();
        for (LinkSpan link : shown.getSpans(0, shown.length(), LinkSpan.class)) {
            // The URL is the failure message, so a failure names the span that was wrongly linked.
            assertFalse(link.getURL(), link.getURL().startsWith("!") || link.getURL().startsWith("@"));
        }
        // The markers ^, ~ and ~~ are consumed, while the rejected mentions stay as literal text.
        assertEquals("wow!pics and !ab and bob@lemmy and x2 H2O old", shown.toString());
        // The range [i+1, i+2) is the single 2 after the x.
        assertEquals(1, shown.getSpans(shown.toString().indexOf("x2") + 1, shown.toString().indexOf("x2") + 2, SuperScriptSpan.class).length);
        assertEquals(1, shown.getSpans(shown.toString().indexOf("H2O") + 1, shown.toString().indexOf("H2O") + 2, SubScriptSpan.class).length);
        int old = shown.toString().indexOf("old") + 1;
        assertEquals(1, shown.getSpans(old, old, StrikethroughSpan.class).length);
        // ~~old~~ must not also be read as a subscript around ~old~.
        assertEquals(0, shown.getSpans(old, old, SubScriptSpan.class).length);
    }

    /** A plugin's set-text hooks run around the text: beforeSetText still sees the view's old text, afterSetText the new one. */
    @Test
    public void setTextHooksRunAroundTheText() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText("old");
        StringBuilder seen = new StringBuilder();
        // This builds the other renderer, markdown.MarkdownRenderer, with a plugin whose hooks
        // append what the view shows at each call.
        markdown.MarkdownRenderer.create(activity).usePlugin(new AbstractMarkdownPlugin() {
            @Override
            public void beforeSetText(TextView view) {
                seen.append("before: ").append(view.getText()).append(", ");
            }

            @Override
            public void afterSetText(TextView view, Spanned shown) {
                seen.append("after: ").append(view.getText());
            }
        }).build().setMarkdown(text, "new words");
        // before sees the text set above and after sees the rendered words, with nothing logged
        // between them.
        assertEquals("before: old, after: new words", seen.toString());
    }
}
