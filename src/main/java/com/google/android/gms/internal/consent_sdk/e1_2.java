/*
 * Declares an abstract class with no members, for other classes to extend.
 */
package com.google.android.gms.internal.consent_sdk;

public abstract class e1_2 {

}
