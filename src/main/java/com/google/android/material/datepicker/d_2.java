package com.google.android.material.datepicker;

/**
 * The app's shared eight-slot view binding (PolicyDialog, BlockAppDialog): slot a is the root,
 * b..h the looked-up views in the order each dialog passes them.
 */
public final class d_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;

    public d_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
