// Stand-in for Remote Config's interop interface (com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber).
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
