/*
 * Stores entries in insertion order and can be frozen. Every mutating override calls b(), which
 * throws UnsupportedOperationException once a() has cleared the flag. put and putAll reject null
 * keys and values. equals and hashCode treat byte arrays by content, so two maps holding equal
 * arrays match. The static b is an empty map frozen at class load.
 */
package com.google.android.gms.internal.consent_sdk;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Map that rejects changes once made immutable and compares byte array entries by content.
public final class e7_2 extends LinkedHashMap {
  public static final e7_2 b;
  /**
   * True while changes are allowed; both constructors set it and only a() clears it.
   */
  public boolean a;

  @Override
  public final void clear() {
    b();
    super.clear();
  }

  @Override
  public final Set entrySet() {
    // An empty map returns the shared immutable empty set rather than a live view.
    return isEmpty() ? Collections.emptySet() : super.entrySet();
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof Map)) {
      return false;
    }
    Map map = (Map) other;
    if (this == map) {
      return true;
    }
    if (size() != map.size()) {
      return false;
    }
    for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
      if (!map.containsKey(entry.getKey())) {
        return false;
      }
      Object value = entry.getValue();
      Object otherValue = map.get(entry.getKey());
      // Arrays.equals is used only when both values are byte arrays; in every other case
      // value.equals decides.
      if (!((value instanceof byte[]) && (otherValue instanceof byte[])) ? !value.equals(otherValue) : !Arrays.equals((byte[]) value, (byte[]) otherValue)) {
        return false;
      }
    }
    return true;
  }

  public final void a() {
    this.a = false;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
      Object key = entry.getKey();
      int i2;
      if (key instanceof byte[]) {
        byte[] keyBytes = (byte[]) key;
        Charset charset = u6_2.a;
        int length = keyBytes.length;
        int i3 = length;
        for (int i4 = 0; i4 < length; i4++) {
          // Example: the bytes {1, 2} start from the length 2, then 2*31+1 = 63, then 63*31+2 =
          // 1955.
          i3 = (i3 * 31) + keyBytes[i4];
        }
        // A result of zero becomes 1, so an empty array hashes to 1.
        if (i3 == 0) {
          i3 = 1;
        }
        i2 = i3;
      } else {
        i2 = key.hashCode();
      }
      Object value = entry.getValue();
      int i5 = 1;
      if (value instanceof byte[]) {
        byte[] valueBytes = (byte[]) value;
        Charset charset2 = u6_2.a;
        int length2 = valueBytes.length;
        int i6 = length2;
        for (int i7 = 0; i7 < length2; i7++) {
          i6 = (i6 * 31) + valueBytes[i7];
        }
        if (i6 != 0) {
          i5 = i6;
        }
      } else {
        i5 = value.hashCode();
      }
      // Each entry adds its key hash XOR its value hash, and summing keeps the total independent
      // of entry order.
      i += i5 ^ i2;
    }
    return i;
  }

  @Override
  public final Object put(Object key, Object value) {
    b();
    Charset charset = u6_2.a;
    key.getClass();
    value.getClass();
    return super.put(key, value);
  }

  @Override
  public final void putAll(Map map) {
    // All keys and values are checked before super.putAll, so a single null rejects the whole
    // batch and nothing is inserted.
    b();
    for (Object key : map.keySet()) {
      Charset charset = u6_2.a;
      key.getClass();
      map.get(key).getClass();
    }
    super.putAll(map);
  }

  @Override
  public final Object remove(Object key) {
    b();
    return super.remove(key);
  }

  public e7_2() {
    this.a = true;
  }

  public final void b() {
    if (!this.a) {
      throw new UnsupportedOperationException();
    }
  }

  public e7_2(Map map) {
    super(map);
    this.a = true;
  }

  static {
    // Frozen right after creation, so any put, remove or clear on it throws.
    b = new e7_2();
    b.a();
  }
}
