package crashlytics;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

/**
 * Receives Remote Config rollout changes for the Crashlytics user metadata. The stand-in metadata
 * keeps no rollouts, so a change is only logged.
 */
public class AwardInfo implements RolloutsStateSubscriber {
   private final UserMetadata userMetadata;

   public AwardInfo(UserMetadata userMetadata) {
      this.userMetadata = userMetadata;
   }

   @Override
   public void onRolloutsStateChanged(RolloutsState rolloutsState) {
      AppLogger.getLogger().debug("Rollouts state changed for " + this.userMetadata);
   }
}
