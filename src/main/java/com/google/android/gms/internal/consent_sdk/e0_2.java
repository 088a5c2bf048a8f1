/*
 * Holds an Application that is fixed at construction, alongside four public mutable fields that
 * start out null.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

public final class e0_2 {

  public g2_2 c = null;
  public j2_2 d;
  public n2_2 b;
  public final Application a;
  public String e = null;

  public e0_2(Application application) {
    this.a = application;
  }

}
