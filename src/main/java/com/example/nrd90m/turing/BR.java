/*
 * Integer ids of the binding variables, used by setVariable and convertBrIdToString.
 */
package com.example.nrd90m.turing;

public class BR {
  public static final int _all = 0;

  public static final int listener = 1;

  public static final int model = 2;
}
