/*
 * Names the mediation networks by lowercase identifier; fromName matches exactly and falls back to
 * ADMOB, not NONE, for unknown or null names.
 */
package ads.mediation;

public enum MediationNetwork {
    ADMOB("admob"),
    MAX("max"),
    NONE("none");

    private String networkName;

    MediationNetwork(String name) {
        networkName = name;
    }

    public static MediationNetwork fromName(String name) {
        for (MediationNetwork network : MediationNetwork.values()) {
            if (network.networkName.equals(name)) {
                return network;
            }
        }

        return MediationNetwork.ADMOB;
    }
}
