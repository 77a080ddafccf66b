/*
 * Builds SideInfoTicketsFragment instances from five values the caller supplies at creation time
 * plus eight dependencies taken from providers. The constructor stores the eight providers. get
 * receives the support line type, chat navigator, ticket navigator, initiator id and support line
 * id, reads each provider once, and passes all thirteen values to newInstance. newInstance then
 * calls the fragment constructor.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment;

import com.fenteno.desktop.app.enums.SupportLineType;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoTicketsFragment_Factory {
  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Injected as a factory rather than a controller because the controller's factory takes the
   * fragment as input, and the fragment cannot exist until this class has built it.
   */
  private final Provider<SideInfoTicketsController.Factory> sideInfoTicketsControllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * The constructor is private, so instances come only from create, which takes the same eight
   * providers in the same order.
   */
  private SideInfoTicketsFragment_Factory(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<SideInfoTicketsController.Factory> sideInfoTicketsControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.sideInfoTicketsControllerFactoryProvider = sideInfoTicketsControllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The two id strings are passed through with no checks, so null or empty values reach the
   * fragment unchanged. Both are plain Strings, so a swap of initiatorId and supportLineId would
   * still compile. Their order must therefore match the interface method that
   * SideInfoTicketsFragment_Factory_Impl implements.
   */
  public SideInfoTicketsFragment get(SupportLineType supportLineType, IChatNavigator navigator,
      ITicketNavigator ticketNavigator, String initiatorId, String supportLineId) {
    // Each provider is read once per call, in the order listed. Two fragments built in turn may
    // get the same or different dependency instances, depending on how each binding is scoped.
    return newInstance(supportLineType, navigator, ticketNavigator, initiatorId, supportLineId, ticketsInteractorProvider.get(), xmppInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), sideInfoTicketsControllerFactoryProvider.get(), logServiceProvider.get());
  }

  public static SideInfoTicketsFragment_Factory create(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<SideInfoTicketsController.Factory> sideInfoTicketsControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoTicketsFragment_Factory(ticketsInteractorProvider, xmppInteractorProvider, appEventServiceProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, sideInfoTicketsControllerFactoryProvider, logServiceProvider);
  }

  /**
   * The parameter order mirrors the constructor exactly: the five runtime values first, then the
   * eight injected ones. Several parameters share a type (two Strings, two navigators), so any
   * reordering has to change this method, get and the constructor together.
   */
  public static SideInfoTicketsFragment newInstance(SupportLineType supportLineType,
      IChatNavigator navigator, ITicketNavigator ticketNavigator, String initiatorId,
      String supportLineId, ITicketsInteractor ticketsInteractor,
      IXmppInteractor xmppInteractor, IApplicationEventService appEventService,
      ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IDateTimeUtils dateTimeUtils, SideInfoTicketsController.Factory sideInfoTicketsControllerFactory,
      ILogService logService) {
    return new SideInfoTicketsFragment(supportLineType, navigator, ticketNavigator, initiatorId, supportLineId, ticketsInteractor, xmppInteractor, appEventService, localeService, dateTimeLocaleUtils, dateTimeUtils, sideInfoTicketsControllerFactory, logService);
  }
}
