// Stand-in for Remote Config's rollouts state (com.google.firebase.remoteconfig.interop.rollouts.RolloutsState): type only.
package com.google.firebase.remoteconfig.interop.rollouts;

public abstract class RolloutsState {
}
