package app.text;

import app.markdown.node.BaseNode;

/**
 * Adds no fields or methods to BaseNode; only its type distinguishes it.
 */
public class HeaderBlock extends BaseNode {
}
