/*
 * Builds TicketsListFragment instances for Dagger from nine dependency providers. The static
 * create method stores the providers. get resolves every one of them at call time and hands the
 * results to newInstance, which calls the fragment constructor. Nothing is cached here, so each
 * get call yields a new fragment. Whether the dependencies inside it are shared depends on how the
 * supplied providers are scoped.
 */
package com.fenteno.desktop.ticketpage.fragments;

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope and qualifier metadata record that the fragment binding has no scope and no
 * qualifier, which matches get keeping no instance between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketsListFragment_Factory implements Factory<TicketsListFragment> {
  // Providers are stored rather than resolved objects, so a dependency is only looked up when get
  // runs. All nine fields are set once in the constructor and never change.
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<TicketTimeUtils> ticketTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create. The arguments are stored as given, without null
  // checks.
  private TicketsListFragment_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<TicketTimeUtils> ticketTimeUtilsProvider,
      Provider<ILogService> logServiceProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.ticketTimeUtilsProvider = ticketTimeUtilsProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public TicketsListFragment get() {
    // Java evaluates the arguments left to right, so the providers are called in field order, from
    // the xmpp interactor to the log service. A provider that throws stops the call before any
    // fragment is built.
    return newInstance(xmppInteractorProvider.get(), ticketsInteractorProvider.get(), supportLinesInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), ticketTimeUtilsProvider.get(), logServiceProvider.get());
  }

  // Only wraps the providers and calls none of them, so building the factory does not touch any
  // dependency.
  public static TicketsListFragment_Factory create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<TicketTimeUtils> ticketTimeUtilsProvider,
      Provider<ILogService> logServiceProvider) {
    return new TicketsListFragment_Factory(xmppInteractorProvider, ticketsInteractorProvider, supportLinesInteractorProvider, appEventServiceProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, ticketTimeUtilsProvider, logServiceProvider);
  }

  // Lets callers that already hold the objects skip the providers. The argument order must stay
  // identical to the TicketsListFragment constructor, because this method passes the arguments
  // straight through.
  public static TicketsListFragment newInstance(IXmppInteractor xmppInteractor,
      ITicketsInteractor ticketsInteractor, ISupportLinesInteractor supportLinesInteractor,
      IApplicationEventService appEventService, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      TicketTimeUtils ticketTimeUtils, ILogService logService) {
    return new TicketsListFragment(xmppInteractor, ticketsInteractor, supportLinesInteractor, appEventService, localeService, dateTimeLocaleUtils, dateTimeUtils, ticketTimeUtils, logService);
  }
}
