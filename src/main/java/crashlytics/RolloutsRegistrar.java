package crashlytics;

import m4.o_2;

public class RolloutsRegistrar {
   private final D4.a_2<N4.a_2> remoteConfigProvider;

   public RolloutsRegistrar(D4.a_2<N4.a_2> remoteConfigProvider) {
      this.remoteConfigProvider = remoteConfigProvider;
   }

   /**
    * A null userMetadata only logs a warning and registers nothing.
    */
   public void registerRolloutsListener(o_2 userMetadata) {
      if (userMetadata == null) {
         AppLogger.getLogger().warn("Didn't successfully register with UserMetadata for rollouts listener");
      } else {
         AwardInfo subscriber = new AwardInfo(userMetadata);
         // The subscriber is created now but is only attached once the remote config provider
         // delivers, under the "firebase" key.
         this.remoteConfigProvider.a(provider -> {
            provider.get().a("firebase", subscriber);
            AppLogger.getLogger().debug("Registering RemoteConfig Rollouts subscriber");
         });
      }
   }
}
