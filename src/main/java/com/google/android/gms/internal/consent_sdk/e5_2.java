/*
 * Message type with two int fields. Its f(int) returns byte 1 for id 1, an o7_2 built from the
 * default instance and c5_2.c for 3, a new instance for 4, an m4 for 5 and the shared default for
 * 6; other ids throw NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

public final class e5_2 extends q6_2 {

  private int zzd;
  private int zze;

  private static final e5_2 zzb;

  static {
    zzb = new e5_2();
    q6_2.m(e5_2.class, zzb);
  }

  public static e5_2 n() {
    return zzb;
  }

  // Handles the generated message operation selected by the given method id.
  @Override
  public final Object f(int i) {
    int i2 = i - 1;
    if (i2 == 0) {
      return (byte) 1;
    } else if (i2 == 2) {
      Object[] objects = {"", "", c5_2.c};
      e5_2 defaultInstance = e5_2.zzb;
      return new o7_2(defaultInstance, "", objects);
    } else if (i2 == 3) {
      return new e5_2();
    } else if (i2 == 4) {
      return new m4(16, (k4_2) null);
    } else if (i2 == 5) {
      return e5_2.zzb;
    } else {
      throw null;
    }
  }

}
