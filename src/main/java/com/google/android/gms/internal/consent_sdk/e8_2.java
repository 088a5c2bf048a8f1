/*
 * Message type with a String, an int and a long field. Its f(int) returns byte 1 for id 1, an o7_2
 * over the default instance for 3, a new instance for 4, a u5_2 wrapping the default for 5 and the
 * default for 6; other ids throw NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

public final class e8_2 extends q6_2 {

  private String zzd = "";
  private int zzf;
  private long zze;

  private static final e8_2 zzb;

  static {
    zzb = new e8_2();
    q6_2.m(e8_2.class, zzb);
  }

  // Handles the generated message operation selected by the given method id.
  @Override
  public final Object f(int i) {
    int i2 = i - 1;
    if (i2 == 0) {
      return (byte) 1;
    } else if (i2 == 2) {
      Object[] objects = {"", "", ""};
      e8_2 defaultInstance = e8_2.zzb;
      return new o7_2(defaultInstance, "", objects);
    } else if (i2 == 3) {
      return new e8_2();
    } else if (i2 == 4) {
      return new u5_2(e8_2.zzb);
    } else if (i2 == 5) {
      return zzb;
    } else {
      throw null;
    }
  }

}
