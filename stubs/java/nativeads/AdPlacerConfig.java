// Stand-in for the native-ad placer settings of the MoPub-style recycler adapter (nativeads.AdPlacerConfig): the
// builder keeps the fixed ad positions and the repeating interval that MopubAdRecyclerAdapter places its ads by.
package nativeads;

import java.util.TreeSet;

public class AdPlacerConfig {
    private AdPlacerConfig() {
    }

    public static class AdPlacerConfigBuilder {
        private final TreeSet<Integer> fixedPositions = new TreeSet<>();
        private int repeatingInterval = 0;

        /** An ad at this position of the list with ads; negative positions are ignored. */
        public AdPlacerConfigBuilder addFixedPosition(int position) {
            if (position >= 0) fixedPositions.add(position);
            return this;
        }

        /** After the last fixed position, an ad every interval rows; below 2 there is no repeat. */
        public AdPlacerConfigBuilder setRepeatingInterval(int interval) {
            repeatingInterval = interval;
            return this;
        }

        /** Position (in the list with ads) of the k-th ad slot, or -1 when there is none. */
        int slot(int k) {
            if (k < fixedPositions.size()) return (Integer) fixedPositions.toArray()[k];
            if (repeatingInterval < 2) return -1;
            int last = fixedPositions.isEmpty() ? -1 : fixedPositions.last();
            return last + (k - fixedPositions.size() + 1) * repeatingInterval;
        }
    }
}
