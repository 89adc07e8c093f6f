/*
 * Turns plain text in a Spannable into clickable URLSpans for the link kinds chosen by a Linkify
 * mask. From API 28 the platform does all the work. Below that, existing URL spans are cleared and
 * the platform marks phone numbers. Web, email and map-address matches are then gathered as
 * LinkSpec records. pruneOverlaps merges them with the phone spans, sorts by position and drops
 * overlaps, and only records still lacking a span become new URLSpans through applyLink.
 */
package app.linkify;

import android.os.Build;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.webkit.WebView;

import androidx.core.util.PatternsCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkifyHelper {
    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * One candidate link: span is set only for a URLSpan already on the text, while url, start and
     * end describe a gathered match still to be applied.
     */
    private static class LinkSpec {
        URLSpan span;
        int start;
        int end;
        String url;
    }

    /**
     * Sorts by start ascending and, on equal starts, puts the larger end (the longer link) first,
     * so pruneOverlaps meets an enclosing link before the one it contains.
     */
    private static final Comparator<LinkSpec> SPAN_COMPARATOR =
            (LinkSpec a, LinkSpec b) -> {
                final int linkSpecCompare;

                if (a.start < b.start) {
                    linkSpecCompare = -1;
                } else if (a.start > b.start) {
                    linkSpecCompare = 1;
                } else {
                    linkSpecCompare = Integer.compare(b.end, a.end);
                }

                return linkSpecCompare;
            };


    /*
     * Adds links to the text; from SDK api level 28 on this delegates to the platform Linkify
     */
    public static boolean linkify(Spannable text, int mask) {
        if (LinkifyHelper.isFindAddressSupported()) {
            return Linkify.addLinks(text, mask);
        } else {
            if (mask == 0) {
                return false;
            }
            // Clearing every old URLSpan first keeps links from an earlier call from piling up
            // with the new ones.
            URLSpan[] old = text.getSpans(0, text.length(), URLSpan.class);

            for (int i = old.length - 1; i >= 0; i--) {
                text.removeSpan(old[i]);
            }

            // The platform adds phone spans straight to the text; pruneOverlaps later collects
            // them as existing spans that compete with the gathered matches.
            if ((mask & Linkify.PHONE_NUMBERS) != 0) {
                Linkify.addLinks(text, Linkify.PHONE_NUMBERS);
            }

            ArrayList<LinkSpec> links = new ArrayList<>();

            if ((mask & Linkify.WEB_URLS) != 0) {
                Pattern pattern = PatternsCompat.WEB_URL;
                gatherPatternLinks(
                        links, text, pattern, new String[]{"http://", "https://", "rtsp://"},
                        Linkify.sUrlMatchFilter, null);
            }

            if ((mask & Linkify.EMAIL_ADDRESSES) != 0) {
                gatherPatternLinks(
                        links, text, PatternsCompat.EMAIL_ADDRESS, new String[]{"mailto:"},
                        null, null);
            }

            if ((mask & Linkify.MAP_ADDRESSES) != 0) {
                gatherMapLinks(links, text);
            }

            pruneOverlaps(links, text);

            // Kept phone spans count here too, so true means at least one link is on the text.
            if (links.size() == 0) {
                return false;
            }

            for (LinkSpec link : links) {
                if (link.span == null) {
                    applyLink(link.url, link.start, link.end, text);
                }
            }

            return true;
        }
    }


    /*
     * Apply url span to text range
     */
    private static void applyLink(String url, int start, int end, Spannable text) {
        URLSpan span = new URLSpan(url);

        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /*
     * Find address
     */
    private static String findAddress(String addr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return AddressFinder.find(addr);
        }
        return WebView.findAddress(addr);
    }


    private static void gatherPatternLinks(ArrayList<LinkSpec> links, Spannable s, Pattern pattern,
                                           String[] schemes, Linkify.MatchFilter matchFilter,  Linkify.TransformFilter transformFilter) {
        Matcher m = pattern.matcher(s);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            String url = m.group(0);

            if (matchFilter != null && !matchFilter.acceptMatch(s, start, end)) {
                continue;
            }

            if (url != null) {
                LinkSpec spec = new LinkSpec();
                spec.url = applyUrlSchemePrefix(url, schemes, m, transformFilter);
                spec.start = start;
                spec.end = end;

                links.add(spec);
            }
        }
    }


    /*
     * Find addresses one after another, moving past each match in the text
     */
    private static void gatherMapLinks(ArrayList<LinkSpec> links, Spannable s) {
        // string holds the text not yet searched, and base is where that text starts in the full
        // text, so each found address maps back to full-text positions.
        String string = s.toString();
        int base = 0;

        try {
            while (true) {
                String address = findAddress(string);

                if (address == null) {
                    break;
                }

                int start = string.indexOf(address);

                if (start < 0) {
                    break;
                }

                LinkSpec spec = new LinkSpec();
                int length = address.length();
                int end = start + length;

                // Example: an address at 4 with length 11 gives the range 4 to 15 and base 15; if
                // the next address is at 3 in the remaining text, its range starts at 18.
                spec.start = base + start;
                base += end;
                spec.end = base;
                // Dropping everything up to the match keeps the next findAddress call from
                // returning the same address.
                string = string.substring(end);

                String encodedAddress = null;

                try {
                    encodedAddress = URLEncoder.encode(address, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The text has already been advanced, so an address that fails to encode is
                    // skipped, not retried.
                    continue;
                }

                spec.url = "geo:0,0?q=" + encodedAddress;
                links.add(spec);
            }
        } catch (UnsupportedOperationException e) {
            // If address search is unsupported, gathering stops, but addresses already added stay
            // in links.
            return;
        }
    }


    private static String applyUrlSchemePrefix(String url, String[] schemes,
                                               Matcher matcher, Linkify.TransformFilter filter) {
        // Apply filter to url if any
        if (filter != null) {
            url = filter.transformUrl(matcher, url);
        }

        // Check if the url has scheme, if not add the first scheme by default
        boolean hasPrefix = false;

        for (String scheme : schemes) {
            if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                hasPrefix = true;

                // Fix capitalization if necessary
                if (!url.regionMatches(false, 0, scheme, 0, scheme.length())) {
                    url = scheme + url.substring(scheme.length());
                }
                break;
            }
        }

        return hasPrefix || schemes.length == 0 ? url : schemes[0] + url;
    }

    /*
     * Add existing url spans, then drop overlapping links, keeping the longer one
     */
    private static void pruneOverlaps(ArrayList<LinkSpec> links, Spannable text) {
        int len = text.length();
        URLSpan[] spans = text.getSpans(0, len, URLSpan.class);

        // Existing spans join the list with span set, so they can lose an overlap and then be
        // removed from the text.
        for (URLSpan span : spans) {
            LinkSpec spec = new LinkSpec();

            spec.span = span;
            spec.start = text.getSpanStart(span);
            spec.end = text.getSpanEnd(span);

            links.add(spec);
        }

        Collections.sort(links, SPAN_COMPARATOR);

        int maxIndex = links.size() - 1;

        int i = 0;

        // Only sorted neighbours are compared; after a removal the same index is checked again
        // against its new neighbour, and maxIndex shrinks with the list.
        while (i < maxIndex) {
            LinkSpec a = links.get(i);
            LinkSpec b = links.get(i + 1);
            int remove = -1;

            // Overlap means b starts before a ends; touching ranges such as 0 to 5 and 5 to 9 are
            // both kept.
            if ((a.start <= b.start) && (a.end > b.start)) {
                if (b.end <= a.end) {
                    remove = i + 1;
                } else if ((a.end - a.start) > (b.end - b.start)) {
                    remove = i + 1;
                } else if ((a.end - a.start) < (b.end - b.start)) {
                    remove = i;
                }

                if (remove != -1) {
                    URLSpan span = links.get(remove).span;

                    if (span != null) {
                        text.removeSpan(span);
                    }

                    links.remove(remove);
                    maxIndex--;
                    continue;
                }
            }

            i++;
        }
    }


    private static boolean isFindAddressSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }
}
