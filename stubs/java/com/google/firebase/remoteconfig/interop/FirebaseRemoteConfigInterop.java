// Stand-in for Remote Config's interop interface (com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop).
package com.google.firebase.remoteconfig.interop;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public interface FirebaseRemoteConfigInterop {
    void registerRolloutsStateSubscriber(String namespace, RolloutsStateSubscriber subscriber);
}
