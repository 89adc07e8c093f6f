/*
 * Connects user metadata to Remote Config rollouts once the deferred interop is available. A null
 * UserMetadata logs a warning and registers nothing. Otherwise an AwardInfo wrapping the metadata
 * is created at once and passed to registerRolloutsStateSubscriber under the "firebase" name when
 * the provider arrives. Each call creates and registers a new subscriber.
 */
package crashlytics;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.inject.Deferred;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;

public class RolloutsRegistrar {
   private final Deferred<FirebaseRemoteConfigInterop> remoteConfigProvider;

   public RolloutsRegistrar(Deferred<FirebaseRemoteConfigInterop> remoteConfigProvider) {
      this.remoteConfigProvider = remoteConfigProvider;
   }

   public void registerRolloutsListener(UserMetadata userMetadata) {
      if (userMetadata == null) {
         AppLogger.getLogger().warn("Didn't successfully register with UserMetadata for rollouts listener");
      } else {
         AwardInfo subscriber = new AwardInfo(userMetadata);
         this.remoteConfigProvider.whenAvailable(provider -> {
            provider.get().registerRolloutsStateSubscriber("firebase", subscriber);
            AppLogger.getLogger().debug("Registering RemoteConfig Rollouts subscriber");
         });
      }
   }
}
