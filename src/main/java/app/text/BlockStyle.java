package app.text;

import app.markdown.node.BaseBlock;

/**
 * Declares no members of its own; all behaviour comes from BaseBlock.
 */
public class BlockStyle extends BaseBlock {
}
