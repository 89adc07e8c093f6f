/*
 * Holds a single static method whose body does nothing when called.
 */
package com.melvevo.reddit.ui.customviews;

public final class Stubs {

  public static void doNothing() {
  }
}
