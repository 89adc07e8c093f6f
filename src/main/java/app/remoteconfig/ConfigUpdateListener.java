package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

/** Receives config updates and errors. */
public interface ConfigUpdateListener {

  /**
   * Called with an update.
   *
   * @param configUpdate {@code ConfigUpdate} object containing the set of changed keys.
   */
  void onUpdate(ConfigUpdate configUpdate);

  /**
   * Called with an error.
   *
   * @param error the error that occurred.
   */
  void onError(FirebaseRemoteConfigException error);
}
