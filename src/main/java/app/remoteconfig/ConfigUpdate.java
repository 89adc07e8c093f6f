package app.remoteconfig;

import com.google.auto.value.AutoValue;

import java.util.Set;

/**
 * Holds the set of config keys that were updated.
 */
@AutoValue
public abstract class ConfigUpdate {

  /**
   * Set of updated config keys.
   */
  public abstract Set<String> getUpdatedKeys();

  /** Creates an update for the given keys. */
  public static ConfigUpdate create(Set<String> updatedKeys) {
    // A null key set throws NullPointerException from the constructor.
    return new ConfigUpdateImpl(updatedKeys);
  }
}
