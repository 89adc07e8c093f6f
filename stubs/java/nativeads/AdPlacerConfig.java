// Stand-in for the native-ad placer settings of the MoPub-style recycler adapter (nativeads.AdPlacerConfig): the
// builder keeps the fixed ad positions and the repeating interval that MopubAdRecyclerAdapter places its ads by.
package nativeads;

public class AdPlacerConfig {
    private AdPlacerConfig() {
    }

    public static class AdPlacerConfigBuilder {
        final AdSlots slots = new AdSlots();

        public AdPlacerConfigBuilder addFixedPosition(int position) {
            slots.addFixedPosition(position);
            return this;
        }

        public AdPlacerConfigBuilder setRepeatingInterval(int interval) {
            slots.setRepeatingInterval(interval);
            return this;
        }
    }
}
