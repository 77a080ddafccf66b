/*
 * Builds TicketsPageFragment instances by combining three values the caller passes at creation
 * time with eight dependencies taken from stored providers. The caller values are the ticket
 * navigator, the chat navigator and the agent window state service. Unlike the list fragment
 * factory, it implements no Factory interface, because get needs those caller arguments.
 * TicketsPageFragment_Factory_Impl exposes it through TicketsPageFragment.Factory. create stores
 * the providers, get resolves them, and newInstance runs the constructor.
 */
package com.fenteno.desktop.ticketpage.fragments;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The annotations hold no scope or qualifier value, and the class keeps no built page between
 * calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketsPageFragment_Factory {
  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Held as a provider, so each get call asks for a list fragment again. When it is backed by
  // TicketsListFragment_Factory, every page receives its own new list fragment.
  private final Provider<TicketsListFragment> ticketsListFragmentProvider;

  // A factory is injected rather than a dialog, so the page receives the means to build filter
  // dialogs instead of a single dialog built up front.
  private final Provider<FilterDialogFragment.Factory> filterDialogFragmentFragmentProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private; only create calls it, and it stores the eight providers unchanged.
  private TicketsPageFragment_Factory(Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<TicketsListFragment> ticketsListFragmentProvider,
      Provider<FilterDialogFragment.Factory> filterDialogFragmentFragmentProvider,
      Provider<ILogService> logServiceProvider) {
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.ticketsListFragmentProvider = ticketsListFragmentProvider;
    this.filterDialogFragmentFragmentProvider = filterDialogFragmentFragmentProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The caller's three values go first and are passed through untouched. The providers are then
  // called left to right in field order. Each call builds a separate page, even when given the
  // same navigators.
  public TicketsPageFragment get(ITicketNavigator navigator, IChatNavigator chatNavigator,
      IAgentWindowStateService agentWindowStateService) {
    return newInstance(navigator, chatNavigator, agentWindowStateService, ticketsInteractorProvider.get(), ticketDataInteractorProvider.get(), xmppInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), ticketsListFragmentProvider.get(), filterDialogFragmentFragmentProvider.get(), logServiceProvider.get());
  }

  // Stores the providers without calling any of them, so no dependency is resolved until get runs.
  public static TicketsPageFragment_Factory create(
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<TicketsListFragment> ticketsListFragmentProvider,
      Provider<FilterDialogFragment.Factory> filterDialogFragmentFragmentProvider,
      Provider<ILogService> logServiceProvider) {
    return new TicketsPageFragment_Factory(ticketsInteractorProvider, ticketDataInteractorProvider, xmppInteractorProvider, appEventServiceProvider, localeServiceProvider, ticketsListFragmentProvider, filterDialogFragmentFragmentProvider, logServiceProvider);
  }

  // Parameter order here must match the TicketsPageFragment constructor exactly, with the
  // caller-supplied values first, since this method forwards them without change.
  public static TicketsPageFragment newInstance(ITicketNavigator navigator,
      IChatNavigator chatNavigator, IAgentWindowStateService agentWindowStateService,
      ITicketsInteractor ticketsInteractor, ITicketDataInteractor ticketDataInteractor,
      IXmppInteractor xmppInteractor, IApplicationEventService appEventService,
      ILocale localeService, TicketsListFragment ticketsListFragment,
      FilterDialogFragment.Factory filterDialogFragmentFragment, ILogService logService) {
    return new TicketsPageFragment(navigator, chatNavigator, agentWindowStateService, ticketsInteractor, ticketDataInteractor, xmppInteractor, appEventService, localeService, ticketsListFragment, filterDialogFragmentFragment, logService);
  }
}
