package com.melvevo.lemmy.datatypes;

/**
 * Read-only response wrapping one FederatedInstances object, which stays null if never populated.
 */
public class GetFederatedInstancesResponse {

    private FederatedInstances federated_instances;

    public FederatedInstances getFederated_instances() {
        return federated_instances;
    }
}
