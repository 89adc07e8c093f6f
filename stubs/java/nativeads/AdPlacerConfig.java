// Stand-in for the native-ad placer settings of the MoPub-style recycler adapter (nativeads.AdPlacerConfig).
package nativeads;

public class AdPlacerConfig {
    private AdPlacerConfig() {
    }

    public static class AdPlacerConfigBuilder {
        public AdPlacerConfigBuilder addFixedPosition(int position) {
            return this;
        }

        public AdPlacerConfigBuilder setRepeatingInterval(int interval) {
            return this;
        }
    }
}
