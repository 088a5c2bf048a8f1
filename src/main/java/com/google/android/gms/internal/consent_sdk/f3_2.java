/*
 * Message type with a static n() that calls h() on the default instance and casts the result to
 * e3_2. Two static setters write straight into a given instance. f(int) returns byte 1 for id 1,
 * an o7_2 over the default instance and a long class list for 3, a new instance for 4, an e3_2
 * wrapping the default for 5 and the default for 6.
 */
package com.google.android.gms.internal.consent_sdk;

public final class f3_2 extends q6_2 {

  private int zzd;
  private long zzg;
  private int zzh;
  private Object zzf;
  private int zze = 0;

  private static final f3_2 zzb;

  static {
    zzb = new f3_2();
    q6_2.m(f3_2.class, zzb);
  }

  public static e3_2 n() {
    return (e3_2) zzb.h();
  }

  public static void o(f3_2 message, o2_2 value) {
    message.zzf = value;
    // zze starts at 0 and is set to 38 at the same time as zzf, pairing the stored value with that
    // number.
    message.zze = 38;
  }

  public static void p(f3_2 message, long value) {
    // Sets bit 1 of zzd alongside zzg and leaves the other bits of zzd unchanged.
    message.zzd |= 1;
    message.zzg = value;
  }

  // Handles the generated message operation selected by the given method id.
  @Override
  public final Object f(int i) {
    int i2 = i - 1;
    if (i2 == 0) {
      return (byte) 1;
    } else if (i2 == 2) {
      Object[] objects = {
          "", "", "", h4_2.class, "", x4_2.class, l3_2.class, o1_2.class, w3_2.class, u1_2.class,
          d3_2.class, r1_2.class, b2_2.class, o3_2.class, q3_2.class, m5_2.class, s4_2.class,
          t5_2.class, "", s5_2.class, z4_2.class, e2_2.class, i5_2.class, g5_2.class,
          v1_2.class, v5_2.class, n5_2.class, o2_2.class};
      f3_2 defaultInstance = f3_2.zzb;
      return new o7_2(defaultInstance,
          "",
          objects);
    } else if (i2 == 3) {
      return new f3_2();
    } else if (i2 == 4) {
      return new e3_2(f3_2.zzb);
    } else if (i2 == 5) {
      return zzb;
    } else {
      throw null;
    }
  }

}
