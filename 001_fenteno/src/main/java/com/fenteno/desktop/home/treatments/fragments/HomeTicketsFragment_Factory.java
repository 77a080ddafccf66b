/*
 * Builds HomeTicketsFragment objects from two values chosen by the caller, a ticket navigator and
 * the parent HomePageFragment, together with nine services pulled from Dagger providers. create
 * stores the providers once. Each get call resolves all nine in declaration order and passes the
 * resulting eleven values by position to newInstance, which invokes the fragment constructor. One
 * of those services is a HomeTicketsController.Factory, the interface that
 * HomeTicketsController_Factory_Impl implements, so the fragment is handed a way to build a
 * controller from a HomeTicketsFragment.
 */
package com.fenteno.desktop.home.treatments.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.home.fragments.HomePageFragment;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeTicketsFragment_Factory {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IHomeInteractor> homeInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<TicketTimeUtils> ticketTimeUtilsProvider;

  /**
   * Yields the controller factory handed to the fragment; that factory takes a HomeTicketsFragment
   * as input, so a controller can only be made once the fragment exists.
   */
  private final Provider<HomeTicketsController.Factory> controllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances come only from create; every provider type is distinct, so passing them
   * in a wrong order fails to compile rather than mixing up services.
   */
  private HomeTicketsFragment_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<TicketTimeUtils> ticketTimeUtilsProvider,
      Provider<HomeTicketsController.Factory> controllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.homeInteractorProvider = homeInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.ticketTimeUtilsProvider = ticketTimeUtilsProvider;
    this.controllerFactoryProvider = controllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The caller's two values fill the first two constructor slots and the nine provider results
   * fill the remaining nine, making eleven in all. Nothing is cached, so two calls give two
   * fragments, and whether they share a service depends on each provider's own scoping.
   */
  public HomeTicketsFragment get(ITicketNavigator ticketNavigator, HomePageFragment rootFragment) {
    // Providers are read left to right in field order, from the XMPP interactor through the log
    // service, matching the slots newInstance expects.
    return newInstance(ticketNavigator, rootFragment, xmppInteractorProvider.get(), homeInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), ticketTimeUtilsProvider.get(), controllerFactoryProvider.get(), logServiceProvider.get());
  }

  public static HomeTicketsFragment_Factory create(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<TicketTimeUtils> ticketTimeUtilsProvider,
      Provider<HomeTicketsController.Factory> controllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new HomeTicketsFragment_Factory(xmppInteractorProvider, homeInteractorProvider, appEventServiceProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, ticketTimeUtilsProvider, controllerFactoryProvider, logServiceProvider);
  }

  /**
   * Takes ready values instead of providers, so the fragment can be built directly without any
   * injection setup.
   */
  public static HomeTicketsFragment newInstance(ITicketNavigator ticketNavigator,
      HomePageFragment rootFragment, IXmppInteractor xmppInteractor,
      IHomeInteractor homeInteractor, IApplicationEventService appEventService,
      ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IDateTimeUtils dateTimeUtils, TicketTimeUtils ticketTimeUtils,
      HomeTicketsController.Factory controllerFactory, ILogService logService) {
    // The argument order must track the HomeTicketsFragment constructor exactly, with
    // ticketTimeUtils following dateTimeUtils and the controller factory just before the log
    // service.
    return new HomeTicketsFragment(ticketNavigator, rootFragment, xmppInteractor, homeInteractor, appEventService, localeService, dateTimeLocaleUtils, dateTimeUtils, ticketTimeUtils, controllerFactory, logService);
  }
}
