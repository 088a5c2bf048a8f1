/*
 * Message type with an int and a boolean field. Its f(int) returns byte 1 for id 1, an o7_2 over
 * the default instance for 3, a new instance for 4, an x2_2 for 5 and the shared default for 6;
 * any other id throws NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

public final class f4_2 extends q6_2 {

  private int zzd;
  private boolean zze;

  private static final f4_2 zzb;

  static {
    zzb = new f4_2();
    q6_2.m(f4_2.class, zzb);
  }

  public static f4_2 n() {
    return zzb;
  }

  // Handles the generated message operation selected by the given method id.
  @Override
  public final Object f(int i) {
    int i2 = i - 1;
    if (i2 == 0) {
      return (byte) 1;
    } else if (i2 == 2) {
      Object[] objects = {"", ""};
      f4_2 defaultInstance = f4_2.zzb;
      return new o7_2(defaultInstance, "", objects);
    } else if (i2 == 3) {
      return new f4_2();
    } else if (i2 == 4) {
      return new x2_2(29, (u2_2) null);
    } else if (i2 == 5) {
      return f4_2.zzb;
    } else {
      throw null;
    }
  }

}
