/*
 * Exposes AuthTray_Factory through the AuthTray.Factory interface, so a tray is requested with
 * just an AuthFragment while the delegate fills in the tray and locale services.
 */
package com.fenteno.desktop.auth.tray;

import com.fenteno.desktop.auth.fragments.AuthFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthTray_Factory_Impl implements AuthTray.Factory {
  private final AuthTray_Factory delegateFactory;

  AuthTray_Factory_Impl(AuthTray_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthTray create(AuthFragment authFragment) {
    return delegateFactory.get(authFragment);
  }

  // Wraps one new adapter in an InstanceFactory, a Provider whose get returns that same adapter
  // every time.
  public static Provider<AuthTray.Factory> create(AuthTray_Factory delegateFactory) {
    return InstanceFactory.create(new AuthTray_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AuthTray.Factory> createFactoryProvider(
      AuthTray_Factory delegateFactory) {
    return InstanceFactory.create(new AuthTray_Factory_Impl(delegateFactory));
  }
}
