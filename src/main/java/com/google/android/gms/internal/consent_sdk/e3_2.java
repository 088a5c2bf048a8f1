/*
 * Subclass of p6_2 that only forwards a message to its parent constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class e3_2 extends p6_2 {

  public e3_2(q6_2 message) {
    super(message);
  }

}
