/*
 * CommonMark parser extension that registers the GFM table block parser factory. Because the
 * constructor is private, instances come only from create().
 */
package app.text;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.tables.internal.TableBlockParser;
import org.commonmark.parser.Parser;

public class SpanFactory implements Parser.ParserExtension, Extension {

    private SpanFactory() {
    }

    public static Extension create() {
        return new SpanFactory();
    }

    @Override
    public void extend(Parser.Builder configBuilder) {
        configBuilder.customBlockParserFactory(new TableBlockParser.Factory());
    }
}
