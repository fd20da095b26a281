package com.torvenix.gson.internal;

/**
 * Argument checks of the gson package.
 */
public final class a_2 {

  private a_2() {
  }

  /** Returns the argument, or throws NullPointerException when it is null. */
  public static <T> T a(T object) {
    if (object == null) {
      throw new NullPointerException();
    }
    return object;
  }
}
