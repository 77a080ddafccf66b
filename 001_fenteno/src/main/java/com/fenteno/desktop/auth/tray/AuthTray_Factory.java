/*
 * Makes AuthTray objects for a given AuthFragment by combining it with an application tray and a
 * locale service taken from Dagger providers; get reads both providers on every call and forwards
 * to newInstance.
 */
package com.fenteno.desktop.auth.tray;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.tray.IApplicationTray;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthTray_Factory {
  private final Provider<IApplicationTray> trayProvider;

  private final Provider<ILocale> localeServiceProvider;

  private AuthTray_Factory(Provider<IApplicationTray> trayProvider,
      Provider<ILocale> localeServiceProvider) {
    this.trayProvider = trayProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  public AuthTray get(AuthFragment authFragment) {
    return newInstance(trayProvider.get(), authFragment, localeServiceProvider.get());
  }

  public static AuthTray_Factory create(Provider<IApplicationTray> trayProvider,
      Provider<ILocale> localeServiceProvider) {
    return new AuthTray_Factory(trayProvider, localeServiceProvider);
  }

  // The fragment sits between the two injected values because the arguments follow the AuthTray
  // constructor order of tray, fragment, then locale; get keeps that order when it forwards.
  public static AuthTray newInstance(IApplicationTray tray, AuthFragment authFragment,
      ILocale localeService) {
    return new AuthTray(tray, authFragment, localeService);
  }
}
