/*
 * Builds HomeTicketsController objects by pairing a fragment given at call time with a locale
 * service and a tickets view-holder factory taken from Dagger providers. The providers are fixed
 * once through create. Each get call then resolves both of them and hands all three values to
 * newInstance, which calls the controller constructor.
 */
package com.fenteno.desktop.home.treatments.controllers;

import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeTicketsController_Factory {
  /**
   * Resolved on every get call and never cached here, so whether controllers share one locale
   * instance depends on how this provider is bound.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<TicketsViewHolder.Factory> ticketsViewHolderFactoryProvider;

  /**
   * Private, so the static create is the only way to obtain this factory.
   */
  private HomeTicketsController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<TicketsViewHolder.Factory> ticketsViewHolderFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.ticketsViewHolderFactoryProvider = ticketsViewHolderFactoryProvider;
  }

  public HomeTicketsController get(HomeTicketsFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), ticketsViewHolderFactoryProvider.get());
  }

  public static HomeTicketsController_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<TicketsViewHolder.Factory> ticketsViewHolderFactoryProvider) {
    return new HomeTicketsController_Factory(localeServiceProvider, ticketsViewHolderFactoryProvider);
  }

  public static HomeTicketsController newInstance(HomeTicketsFragment fragment,
      ILocale localeService, TicketsViewHolder.Factory ticketsViewHolderFactory) {
    // Values are passed by position, so their order must follow the HomeTicketsController
    // constructor's parameter list.
    return new HomeTicketsController(fragment, localeService, ticketsViewHolderFactory);
  }
}
