/*
 * Empty CommonMark custom block type that has no fields of its own.
 */
package app.text;

import org.commonmark.node.CustomBlock;

public class BlockStyle extends CustomBlock {
}
