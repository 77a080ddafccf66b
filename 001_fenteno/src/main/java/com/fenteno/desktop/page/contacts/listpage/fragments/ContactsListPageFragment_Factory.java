/*
 * Builds ContactsListPageFragment instances by combining two values the caller supplies at
 * creation time (a chat navigator and an agent window state service) with thirteen dependencies
 * that Dagger supplies through providers. A component obtains the factory through create, which
 * stores the providers without resolving them. Each later call to get resolves every provider and
 * hands all fifteen values to newInstance, which invokes the fragment constructor. Callers that
 * already hold every dependency can skip the providers and call newInstance directly.
 */
package com.fenteno.desktop.page.contacts.listpage.fragments;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope and qualifier metadata annotations carry no values, so Dagger records no scope for
 * this binding and no qualifier on any of its dependencies.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ContactsListPageFragment_Factory {
  /**
   * Each of the thirteen final fields holds the provider for one injected constructor dependency,
   * in the same order the constructor and newInstance use. Each field is set once and kept for the
   * factory's whole lifetime.
   */
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider;

  private final Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * These three providers yield factory objects for the child list fragments, not the child
   * fragments themselves, so the page fragment decides when to build its children.
   */
  private final Provider<ListContactsNormalFragment.Factory> listContactsNormalFragmentFactoryProvider;

  private final Provider<ListContactsSearchableFragment.Factory> listContactsSearchableFragmentFactoryProvider;

  private final Provider<ListChatSearchFragment.Factory> listChatSearchFragmentFactoryProvider;

  /**
   * Private, so create is the only way to obtain a factory. No provider is checked for null here,
   * so a null provider only fails with a NullPointerException when get later calls it.
   */
  private ContactsListPageFragment_Factory(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ListContactsNormalFragment.Factory> listContactsNormalFragmentFactoryProvider,
      Provider<ListContactsSearchableFragment.Factory> listContactsSearchableFragmentFactoryProvider,
      Provider<ListChatSearchFragment.Factory> listChatSearchFragmentFactoryProvider) {
    // The constructor only stores each provider and calls none of them, so no dependency is built
    // until get runs.
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.forwardMessageDialogControllerProvider = forwardMessageDialogControllerProvider;
    this.pinnedDialogNavigatorProvider = pinnedDialogNavigatorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.listContactsNormalFragmentFactoryProvider = listContactsNormalFragmentFactoryProvider;
    this.listContactsSearchableFragmentFactoryProvider = listContactsSearchableFragmentFactoryProvider;
    this.listChatSearchFragmentFactoryProvider = listChatSearchFragmentFactoryProvider;
  }

  /**
   * The two parameters are the assisted values, which differ per fragment and come from the
   * caller. Every other dependency comes from the stored providers at the moment of the call.
   */
  public ContactsListPageFragment get(IChatNavigator chatNavigator,
      IAgentWindowStateService agentWindowStateService) {
    // Providers are asked left to right on every call, so two calls to get each resolve all
    // thirteen again. Whether they return fresh or shared objects depends on how each binding is
    // scoped elsewhere. For example, get(navA, windowB) becomes newInstance(navA, windowB,
    // followed by the thirteen provided values).
    return newInstance(chatNavigator, agentWindowStateService, groupDialogControllerProvider.get(), forwardMessageDialogControllerProvider.get(), pinnedDialogNavigatorProvider.get(), updateInteractorProvider.get(), appEventServiceProvider.get(), xmppInteractorProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), contactsInteractorProvider.get(), linkInteractorProvider.get(), listContactsNormalFragmentFactoryProvider.get(), listContactsSearchableFragmentFactoryProvider.get(), listChatSearchFragmentFactoryProvider.get());
  }

  /**
   * Static entry point for component code. It takes the same thirteen providers in the same order
   * the fields are declared, and the positional order must match the private constructor.
   */
  public static ContactsListPageFragment_Factory create(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ListContactsNormalFragment.Factory> listContactsNormalFragmentFactoryProvider,
      Provider<ListContactsSearchableFragment.Factory> listContactsSearchableFragmentFactoryProvider,
      Provider<ListChatSearchFragment.Factory> listChatSearchFragmentFactoryProvider) {
    return new ContactsListPageFragment_Factory(groupDialogControllerProvider, forwardMessageDialogControllerProvider, pinnedDialogNavigatorProvider, updateInteractorProvider, appEventServiceProvider, xmppInteractorProvider, logServiceProvider, localeServiceProvider, contactsInteractorProvider, linkInteractorProvider, listContactsNormalFragmentFactoryProvider, listContactsSearchableFragmentFactoryProvider, listChatSearchFragmentFactoryProvider);
  }

  /**
   * Builds the fragment from fully resolved values with no provider involved. The two assisted
   * values come first, then the thirteen injected ones.
   */
  public static ContactsListPageFragment newInstance(IChatNavigator chatNavigator,
      IAgentWindowStateService agentWindowStateService,
      IGroupDialogNavigator groupDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      PinnedDialogNavigator pinnedDialogNavigator, IUpdateInteractor updateInteractor,
      IApplicationEventService appEventService, IXmppInteractor xmppInteractor,
      ILogService logService, ILocale localeService, IContactsInteractor contactsInteractor,
      ILinkInteractor linkInteractor,
      ListContactsNormalFragment.Factory listContactsNormalFragmentFactory,
      ListContactsSearchableFragment.Factory listContactsSearchableFragmentFactory,
      ListChatSearchFragment.Factory listChatSearchFragmentFactory) {
    // Arguments are passed by position, so this order must follow the fragment constructor's
    // parameter order. Several parameters have distinct types, so swapping two of them would
    // usually stop the code compiling rather than silently misroute a value.
    return new ContactsListPageFragment(chatNavigator, agentWindowStateService, groupDialogController, forwardMessageDialogController, pinnedDialogNavigator, updateInteractor, appEventService, xmppInteractor, logService, localeService, contactsInteractor, linkInteractor, listContactsNormalFragmentFactory, listContactsSearchableFragmentFactory, listChatSearchFragmentFactory);
  }
}
