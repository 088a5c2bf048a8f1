/*
 * Creates a child component on each call. The child reuses the shared providers of the parent d_2
 * and adds its own, using an r_2 module that must be assigned to b beforehand. Every call builds a
 * fresh set of child objects, so components from separate calls share only what comes from the
 * parent.
 */
package com.google.android.gms.internal.consent_sdk;

public final class e_2 {

  public final d_2 a;
  public r_2 b;

  public e_2(d_2 a) {
    this.a = a;
  }

  // Builds the request-scoped component; the module has to be set first.
  public final scope.RequestComponent a() {
    r_2 b = this.b;
    if (b == null) {
      // Calling before b is assigned fails here, before any part of the component is created.
      throw new IllegalStateException(String.valueOf(r_2.class.getCanonicalName()).concat(" must be set"));
    }
    scope.RequestComponent requestComponent = new scope.RequestComponent();
    d_2 a = this.a;
    requestComponent.parent = a;
    inject.InstanceHolder applicationHolder = a.b;
    i8_2 cachedProvider = (i8_2) (requestComponent.cachedProvider = g8_2.a(new k_2(applicationHolder, 1)));
    if (b == null) {
      throw new NullPointerException("instance cannot be null");
    }
    inject.InstanceHolder moduleHolder = (inject.InstanceHolder) (requestComponent.moduleHolder = new inject.InstanceHolder(b));
    // The delegate goes to the factory before it has a target, which lets the factory depend on
    // the scoped provider that is only built further down.
    f8_2 delegate = new f8_2();
    requestComponent.delegate = delegate;
    d_2 parent = (d_2) requestComponent.parent;
    inject.InstanceHolder parentHolder = parent.b;
    y_2 factory = new y_2(parentHolder, cachedProvider, parent.f, parent.g, delegate, parent.c);
    requestComponent.factory = factory;
    v_2 wrapper = (v_2) (requestComponent.wrapper = new v_2(cachedProvider, factory));
    request.RequestProvider requestProvider = new request.RequestProvider();
    requestProvider.applicationHolder = parentHolder;
    requestProvider.sharedProvider = parent.d;
    requestProvider.cachedProvider = cachedProvider;
    requestProvider.baseProvider = parent.c;
    requestProvider.moduleHolder = moduleHolder;
    requestProvider.wrapper = wrapper;
    requestProvider.outerProvider = parent.h;
    i8_2 scopedProvider = g8_2.a(requestProvider);
    // The target can be assigned only once; a second assignment throws IllegalStateException.
    if (delegate.a != null) {
      throw new IllegalStateException();
    }
    delegate.a = scopedProvider;
    return requestComponent;
  }

}
