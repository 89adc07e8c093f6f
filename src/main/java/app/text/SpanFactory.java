package app.text;

import app.markdown.MarkdownExtension;
import app.markdown.internal.BlockParser;
import app.markdown.parser.MarkdownParser;

/**
 * Registers BlockParser.Factory with the parser builder. Instances come only from create(),
 * because the constructor is private.
 */
public class SpanFactory implements MarkdownParser.ParserExtension, MarkdownExtension {

    private SpanFactory() {
    }

    public static MarkdownExtension create() {
        return new SpanFactory();
    }

    @Override
    public void extend(MarkdownParser.ParserBuilder configBuilder) {
        configBuilder.addBlockParserFactory(new BlockParser.Factory());
    }
}
