/*
 * Turns a Jackson array of flair segments, stored under a property the caller names, into
 * RichFlairSegment objects. Each element's "e" field picks the kind: "text" takes its content from
 * "t" and "emoji" from "u". parseSegments returns null when the node or property is missing or
 * JSON null. An element lacking its type or content leaves a null slot, so the list length always
 * equals the node's size.
 */
package com.melvevo.reddit.models.reddit;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;

/*
e   type   string
u   url/id of emoji   string
t   plain text in flair   string
*/
public class RichFlairParser {
    /**
     * These keys match the short field names in the flair JSON; see the key table above the class.
     */
    private static String typeKey = "e"; // text, emoji
    private static String textKey = "t";
    private static String emojiKey = "u";

    public static List<RichFlairSegment> parseSegments(JsonNode top, String flairProperty) {
        if(top == null) {
            return null;
        }

        if (!top.has(flairProperty) || top.get(flairProperty).isNull())
            return null;

        JsonNode n = top.get(flairProperty);
        int count = n.size();
        RichFlairSegment[] segments = new RichFlairSegment[count];

        for (int i = 0; i < count; ++i) {
            segments[i] = parseSegment(n.get(i));
        }

        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
        // throws UnsupportedOperationException.
        return Arrays.asList(segments);
    }

    private static RichFlairSegment parseSegment(JsonNode o) {
        if(o == null) {
            return null;
        }

        if (!o.has(typeKey) || o.get(typeKey).isNull())
            return null;

        // Example: {"e":"text","t":"Mod"} becomes a text segment with content Mod, while
        // {"e":"emoji"} with no "u" gives null.
        String type = o.get(typeKey).asText();

        // Text
        if ("text".equals(type) && o.has(textKey) && !o.get(textKey).isNull()) {
            String content = o.get(textKey).asText();
            return new RichFlairSegment(type, content);
        }

        // Emoji
        if ("emoji".equals(type) && o.has(emojiKey) && !o.get(emojiKey).isNull()) {
            String emoji = o.get(emojiKey).asText();
            return new RichFlairSegment(type, emoji);
        }

        return null;
    }
}
