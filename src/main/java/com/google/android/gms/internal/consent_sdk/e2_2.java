/*
 * Message type whose f(int) answers by id: 1 gives byte 1, 3 an o7_2 over the default instance, 4
 * a new instance, 5 a g1_2, and 6 the shared default.
 */
package com.google.android.gms.internal.consent_sdk;

public final class e2_2 extends q6_2 {

  private int zzd;
  private int zze;
  private d2_2 zzf;

  private static final e2_2 zzb;

  static {
    zzb = new e2_2();
    q6_2.m(e2_2.class, zzb);
  }

  public static e2_2 n() {
    return zzb;
  }

  // Handles the generated message operation selected by the given method id.
  @Override
  public final Object f(int i) {
    // Subtracting one means f(2) and any id outside 1 to 6 reach the final branch, which throws
    // NullPointerException.
    int i2 = i - 1;
    if (i2 == 0) {
      return (byte) 1;
    } else if (i2 == 2) {
      Object[] objects = {"", "", c1_2.g, ""};
      e2_2 defaultInstance = e2_2.zzb;
      return new o7_2(defaultInstance, "", objects);
    } else if (i2 == 3) {
      return new e2_2();
    } else if (i2 == 4) {
      return new g1_2(21, (d1_2) null);
    } else if (i2 == 5) {
      return e2_2.zzb;
    } else {
      throw null;
    }
  }

}
