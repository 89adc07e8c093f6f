/*
 * Empty CommonMark custom node type that adds nothing to the base node.
 */
package app.text;

import org.commonmark.node.CustomNode;

public class ListBlock extends CustomNode {
}
