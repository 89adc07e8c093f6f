// Part of the native-ad stand-ins (nativeads.MopubAdRecyclerAdapter and the AppLovin MAX stand-in's MaxAdPlacer):
// where their ads stand in a list. The slots are the fixed positions, then one every repeating interval, counted in
// the list with ads; a slot holds an ad only before a content row, so the count of content rows shown is passed in
// (0 while no ads are loaded).
package nativeads;

import java.util.ArrayList;
import java.util.TreeSet;

public class AdSlots {
    private final TreeSet<Integer> fixedPositions = new TreeSet<>();
    private int repeatingInterval = 0;

    /** An ad at this position of the list with ads; negative positions are ignored. */
    public void addFixedPosition(int position) {
        if (position >= 0) fixedPositions.add(position);
    }

    /** After the last fixed position, an ad every interval rows; below 2 there is no repeat. */
    public void setRepeatingInterval(int interval) {
        repeatingInterval = interval;
    }

    /** Position (in the list with ads) of the k-th ad slot, or -1 when there is none. */
    private int slot(int k) {
        if (k < fixedPositions.size()) return new ArrayList<>(fixedPositions).get(k);
        if (repeatingInterval < 2) return -1;
        int last = fixedPositions.isEmpty() ? -1 : fixedPositions.last();
        return last + (k - fixedPositions.size() + 1) * repeatingInterval;
    }

    /** Position of the k-th ad shown, or -1. */
    public int placedAd(int k, int content) {
        int slot = slot(k);
        return slot >= 0 && slot - k < content ? slot : -1;
    }

    /** The number of ads shown above the position. */
    public int adsBefore(int position, int content) {
        int k = 0;
        while (placedAd(k, content) >= 0 && placedAd(k, content) < position) k++;
        return k;
    }

    public boolean isAd(int position, int content) {
        return position >= 0 && placedAd(adsBefore(position, content), content) == position;
    }

    /** The content position of a row, or -1 for an ad. */
    public int originalPosition(int position, int content) {
        return isAd(position, content) ? -1 : position - adsBefore(position, content);
    }

    public int adjustedPosition(int originalPosition, int content) {
        int k = 0;
        while (placedAd(k, content) >= 0 && placedAd(k, content) - k <= originalPosition) k++;
        return originalPosition + k;
    }
}
