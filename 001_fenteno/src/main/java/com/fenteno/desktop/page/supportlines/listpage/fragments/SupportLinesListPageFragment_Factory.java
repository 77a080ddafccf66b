/*
 * Builds a support-lines list page fragment from one chat navigator supplied by the caller plus
 * eleven injected dependencies. create stores one provider per dependency. Each call to get then
 * pulls one value from every provider and hands all twelve arguments to newInstance, which calls
 * the fragment's constructor. Only the navigator can differ from call to call; the rest come from
 * the dependency graph. No fragment is kept here, so each get call constructs a new one.
 */
package com.fenteno.desktop.page.supportlines.listpage.fragments;

import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator;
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
 * The empty scope and qualifier metadata mean this binding is unscoped and unqualified, which fits
 * get building a fresh fragment every time.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SupportLinesListPageFragment_Factory {
  /**
   * Each field below holds a provider rather than a value, so the dependency is looked up only
   * when get runs, not when the factory is built. Whether repeated lookups return the same object
   * depends on how that provider was bound, not on this class.
   */
  private final Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider;

  /**
   * These three providers yield factories for child list fragments, not fragments; this class only
   * passes the factories on to the page.
   */
  private final Provider<ListLinesNormalFragment.Factory> listLinesNormalFragmentFactoryProvider;

  private final Provider<ListLinesSearchableFragment.Factory> listLinesSearchableFragmentProvider;

  private final Provider<ListChatSearchFragment.Factory> listChatSearchFragmentProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so instances come only from create. The constructor stores the providers without
   * asking any of them for a value, so building the factory triggers no lookups.
   */
  private SupportLinesListPageFragment_Factory(
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<ListLinesNormalFragment.Factory> listLinesNormalFragmentFactoryProvider,
      Provider<ListLinesSearchableFragment.Factory> listLinesSearchableFragmentProvider,
      Provider<ListChatSearchFragment.Factory> listChatSearchFragmentProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    this.forwardMessageDialogControllerProvider = forwardMessageDialogControllerProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.pinnedDialogNavigatorProvider = pinnedDialogNavigatorProvider;
    this.listLinesNormalFragmentFactoryProvider = listLinesNormalFragmentFactoryProvider;
    this.listLinesSearchableFragmentProvider = listLinesSearchableFragmentProvider;
    this.listChatSearchFragmentProvider = listChatSearchFragmentProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Example: get(a) followed by get(b) gives two separate fragments, one holding navigator a and
   * one holding b, and each call does its own round of provider lookups. Every lookup happens
   * while the arguments are evaluated, so a provider that throws ends the call before any fragment
   * is constructed.
   */
  public SupportLinesListPageFragment get(IChatNavigator chatNavigator) {
    return newInstance(chatNavigator, forwardMessageDialogControllerProvider.get(), groupDialogControllerProvider.get(), pinnedDialogNavigatorProvider.get(), listLinesNormalFragmentFactoryProvider.get(), listLinesSearchableFragmentProvider.get(), listChatSearchFragmentProvider.get(), updateInteractorProvider.get(), appEventServiceProvider.get(), xmppInteractorProvider.get(), logServiceProvider.get(), localeServiceProvider.get());
  }

  /**
   * Static entry point for wiring. It takes the providers in the same order as the constructor and
   * checks none of them, so a null provider only shows up as an exception in a later get.
   */
  public static SupportLinesListPageFragment_Factory create(
      Provider<IForwardMessageDialogNavigator> forwardMessageDialogControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<PinnedDialogNavigator> pinnedDialogNavigatorProvider,
      Provider<ListLinesNormalFragment.Factory> listLinesNormalFragmentFactoryProvider,
      Provider<ListLinesSearchableFragment.Factory> listLinesSearchableFragmentProvider,
      Provider<ListChatSearchFragment.Factory> listChatSearchFragmentProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    return new SupportLinesListPageFragment_Factory(forwardMessageDialogControllerProvider, groupDialogControllerProvider, pinnedDialogNavigatorProvider, listLinesNormalFragmentFactoryProvider, listLinesSearchableFragmentProvider, listChatSearchFragmentProvider, updateInteractorProvider, appEventServiceProvider, xmppInteractorProvider, logServiceProvider, localeServiceProvider);
  }

  /**
   * Builds the fragment straight from ready values without going through the providers, so it can
   * be called with hand-made dependencies. The argument order mirrors the fragment constructor,
   * with the navigator first.
   */
  public static SupportLinesListPageFragment newInstance(IChatNavigator chatNavigator,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IGroupDialogNavigator groupDialogController, PinnedDialogNavigator pinnedDialogNavigator,
      ListLinesNormalFragment.Factory listLinesNormalFragmentFactory,
      ListLinesSearchableFragment.Factory listLinesSearchableFragment,
      ListChatSearchFragment.Factory listChatSearchFragment, IUpdateInteractor updateInteractor,
      IApplicationEventService appEventService, IXmppInteractor xmppInteractor, ILogService logService,
      ILocale localeService) {
    return new SupportLinesListPageFragment(chatNavigator, forwardMessageDialogController, groupDialogController, pinnedDialogNavigator, listLinesNormalFragmentFactory, listLinesSearchableFragment, listChatSearchFragment, updateInteractor, appEventService, xmppInteractor, logService, localeService);
  }
}
