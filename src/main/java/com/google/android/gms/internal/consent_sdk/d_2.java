/*
 * Builds a single object graph rooted at the Application, once per process, and hands it out
 * through a synchronized static accessor. The constructor wraps the Application in a holder and
 * then creates each provider field in turn. Earlier fields are passed into later constructors, so
 * the order of the statements follows the dependencies. Other code reaches the shared providers
 * through the public final fields of the instance that a(Context) returns.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import android.content.Context;

public final class d_2 {

  public final inject.InstanceHolder b;
  public static d_2 j;
  public final d_2 a;

  public final i8_2 h;
  public final i8_2 f;

  public final i_2 g;
  public final i8_2 d;
  public final i8_2 c;
  public final i8_2 e;
  public final i8_2 i;

  public d_2(Application application) {
    this.a = this;
    // A null Application is rejected before any provider is built, so no half-built graph is
    // created.
    if (application == null) {
      throw new NullPointerException("instance cannot be null");
    }
    b = new inject.InstanceHolder(application);
    c = g8_2.a(new k_2(b, 0));
    d = g8_2.a(g0_2.b);
    component.ComponentProvider componentProvider = new component.ComponentProvider(this);
    e = g8_2.a(new g_2(componentProvider));
    j6_2 contextBinding = new j6_2(b, c);
    f = g8_2.a(new support.IndexedProvider(27, 0));
    i8_2 appProvider = g8_2.a(new g_2(b));
    i8_2 pairedProvider = g8_2.a(new binding.PairedProvider(11, b, appProvider));
    g = new i_2(b, c, pairedProvider);
    i8_2 secondaryProvider = g8_2.a(new k_2(b, 2));
    h = g8_2.a(new androidx.appcompat.app.e_2(d, b, secondaryProvider));

    b_2 bundle = new b_2(f, g, c, h);
    l8_2 loader = new l8_2(b, d, c, e, contextBinding, bundle, f, h);
    // i is built last because it takes c, e and h plus the loader, and the loader itself takes
    // most of the earlier fields.
    i = g8_2.a(new wiring.MultiProvider(c, loader, e, h, 11));
  }

  // Lazily creates the single shared instance for the application.
  public static d_2 a(Context context) {
    // Locking on the class means concurrent first calls create only one instance; every later call
    // returns the stored j.
    synchronized (d_2.class) {
      if (j == null) {
        support.ComponentBuilder builder = new support.ComponentBuilder();
        // Throws ClassCastException if the application context is not an Application.
        Application application = (Application) context.getApplicationContext();
        application.getClass();
        builder.application = application;
        j = new d_2(application);
      }
      return j;
    }
  }

}
