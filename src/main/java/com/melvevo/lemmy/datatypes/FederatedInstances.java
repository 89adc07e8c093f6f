/*
 * Read-only grouping of instances into three lists: allowed, blocked and linked. Each element
 * carries its federation state. Any list the data omits stays null rather than empty.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class FederatedInstances {

    private List<InstanceWithFederationState> allowed;
    private List<InstanceWithFederationState> blocked;
    private List<InstanceWithFederationState> linked;

    public List<InstanceWithFederationState> getAllowed() {
        return allowed;
    }

    public List<InstanceWithFederationState> getBlocked() {
        return blocked;
    }

    public List<InstanceWithFederationState> getLinked() {
        return linked;
    }
}
