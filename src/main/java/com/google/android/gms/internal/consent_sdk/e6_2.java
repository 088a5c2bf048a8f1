/*
 * Wraps a byte array and exposes its bytes by index and its length through the methods of d6_2. A
 * null array is rejected with NullPointerException when the object is constructed.
 */
package com.google.android.gms.internal.consent_sdk;

public class e6_2 extends d6_2 {

  public final byte[] c;

  public e6_2(byte[] bytes) {
    this.a = 0;
    bytes.getClass();
    this.c = bytes;
  }

  @Override
  public byte e(int i) {
    // An index out of range throws ArrayIndexOutOfBoundsException from the array access.
    return this.c[i];
  }

  @Override
  public byte f(int i) {
    return this.c[i];
  }

  @Override
  public int g() {
    return this.c.length;
  }

  // Compares contents byte by byte when the other value is also array-backed.
  @Override
  public final boolean h(d6_2 other) {
    // For any other d6_2 subclass, the comparison is handed over in reverse to that subclass's own
    // h.
    if (!(other instanceof e6_2)) {
      return other.h(this);
    }
    int i = 0;
    int size = g();
    if (size > other.g()) {
      throw new IllegalArgumentException("Length too large: " + size + g());
    } else if (size > other.g()) {
      throw new IllegalArgumentException(text.Strings.concat("Ran off end of other: 0, ", size, ", ", other.g()));
    } else {
      e6_2 otherLiteral = (e6_2) other;
      otherLiteral.i();
      int i2 = 0;
      // Compares index by index from 0 in both arrays and returns false at the first byte that
      // differs.
      while (i2 < size) {
        if (this.c[i2] != otherLiteral.c[i]) {
          return false;
        }
        i2++;
        i++;
      }
      return true;
    }
  }

  public void i() {
  }

}
