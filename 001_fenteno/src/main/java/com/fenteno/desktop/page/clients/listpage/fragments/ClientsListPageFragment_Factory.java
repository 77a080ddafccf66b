/*
 * Builds ClientsListPageFragment instances from two values the caller supplies, a chat navigator
 * and a ticket navigator, together with twelve dependencies held as providers. The static create
 * stores the providers in a factory object. Its get reads each provider once and passes everything
 * to newInstance, which calls the fragment's fourteen-argument constructor. Because the
 * constructor is private, create is the only way to obtain this factory, and the stored providers
 * never change afterwards.
 */
package com.fenteno.desktop.page.clients.listpage.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ClientsListPageFragment_Factory {
  // The twelve provider fields are final and set only in the constructor. None is read until get
  // runs, so a provider that fails shows up only when a fragment is requested, not when the
  // factory is built.
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider;

  private final Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  // These three providers yield the Factory types of other fragment classes, not the fragments
  // themselves. The page receives those factories as constructor arguments.
  private final Provider<ListChatSearchFragment.Factory> listChatSearchFragmentFactoryProvider;

  private final Provider<ListClientsNormalFragment.Factory> listClientsNormalFragmentFactoryProvider;

  private final Provider<ListClientsSearchableFragment.Factory> listClientsSearchableFragmentFactoryProvider;

  // Argument order here matches create and the field order. Each parameter is copied into its
  // field with no checks, so a null provider is stored as is and only fails when get calls it.
  private ClientsListPageFragment_Factory(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListChatSearchFragment.Factory> listChatSearchFragmentFactoryProvider,
      Provider<ListClientsNormalFragment.Factory> listClientsNormalFragmentFactoryProvider,
      Provider<ListClientsSearchableFragment.Factory> listClientsSearchableFragmentFactoryProvider) {
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.forwardMessageDialogControllerProvider = forwardMessageDialogControllerProvider;
    this.pinnedDialogNavigatorProvider = pinnedDialogNavigatorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.listChatSearchFragmentFactoryProvider = listChatSearchFragmentFactoryProvider;
    this.listClientsNormalFragmentFactoryProvider = listClientsNormalFragmentFactoryProvider;
    this.listClientsSearchableFragmentFactoryProvider = listClientsSearchableFragmentFactoryProvider;
  }

  // The caller values come first, then the providers are read left to right in the order of the
  // newInstance parameters, since Java evaluates arguments in order. If one provider throws, the
  // later ones are not called and no fragment is built. Every call asks each provider again, so
  // whether two fragments share a dependency depends on that provider.
  public ClientsListPageFragment get(IChatNavigator chatNavigator,
      ITicketNavigator ticketNavigator) {
    return newInstance(chatNavigator, ticketNavigator, groupDialogControllerProvider.get(), forwardMessageDialogControllerProvider.get(), pinnedDialogNavigatorProvider.get(), supportLinesInteractorProvider.get(), updateInteractorProvider.get(), appEventServiceProvider.get(), xmppInteractorProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), listChatSearchFragmentFactoryProvider.get(), listClientsNormalFragmentFactoryProvider.get(), listClientsSearchableFragmentFactoryProvider.get());
  }

  // Public entry point for building the factory. It takes the same twelve providers, in the same
  // order as the private constructor, and only passes them on.
  public static ClientsListPageFragment_Factory create(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListChatSearchFragment.Factory> listChatSearchFragmentFactoryProvider,
      Provider<ListClientsNormalFragment.Factory> listClientsNormalFragmentFactoryProvider,
      Provider<ListClientsSearchableFragment.Factory> listClientsSearchableFragmentFactoryProvider) {
    return new ClientsListPageFragment_Factory(groupDialogControllerProvider, forwardMessageDialogControllerProvider, pinnedDialogNavigatorProvider, supportLinesInteractorProvider, updateInteractorProvider, appEventServiceProvider, xmppInteractorProvider, logServiceProvider, localeServiceProvider, listChatSearchFragmentFactoryProvider, listClientsNormalFragmentFactoryProvider, listClientsSearchableFragmentFactoryProvider);
  }

  // Static path that builds a fragment from values that are already resolved, skipping all
  // providers. Parameters follow the constructor's order: the two navigators, then the twelve
  // dependencies in field order.
  public static ClientsListPageFragment newInstance(IChatNavigator chatNavigator,
      ITicketNavigator ticketNavigator, IGroupDialogNavigator groupDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      PinnedDialogNavigator pinnedDialogNavigator, ISupportLinesInteractor supportLinesInteractor,
      IUpdateInteractor updateInteractor, IApplicationEventService appEventService,
      IXmppInteractor xmppInteractor, ILogService logService, ILocale localeService,
      ListChatSearchFragment.Factory listChatSearchFragmentFactory,
      ListClientsNormalFragment.Factory listClientsNormalFragmentFactory,
      ListClientsSearchableFragment.Factory listClientsSearchableFragmentFactory) {
    // The constructor receives the arguments in exactly this order, caller values first. Adding a
    // dependency means changing the field, the constructor, create, get and newInstance together
    // so the positions stay aligned.
    return new ClientsListPageFragment(chatNavigator, ticketNavigator, groupDialogController, forwardMessageDialogController, pinnedDialogNavigator, supportLinesInteractor, updateInteractor, appEventService, xmppInteractor, logService, localeService, listChatSearchFragmentFactory, listClientsNormalFragmentFactory, listClientsSearchableFragmentFactory);
  }
}
