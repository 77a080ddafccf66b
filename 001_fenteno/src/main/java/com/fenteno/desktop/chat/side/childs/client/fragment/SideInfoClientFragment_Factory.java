/*
 * Creates SideInfoClientFragment objects from four values chosen by the caller: the enclosing
 * ChatSideFragment, the chat and ticket navigators, and the ClientUserEntity being shown. It adds
 * twelve dependencies held as providers. These are interactors, locale, date-time and logging
 * services, and five nested factories for the controller and the child fragments (common groups,
 * files, tickets, hints), which the fragment can use later to build its own parts. get resolves
 * each provider once per call and hands everything to newInstance in a fixed order.
 * SideInfoClientFragment_Factory_Impl wraps this class so callers see only the four-argument
 * Factory interface.
 */
package com.fenteno.desktop.chat.side.childs.client.fragment;

import com.fenteno.desktop.app.entities.ClientUserEntity;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoClientFragment_Factory {
  /**
   * Yields a factory rather than a built child fragment, so the client fragment receives the means
   * to create common-group fragments instead of a ready instance.
   */
  private final Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider;

  private final Provider<IClientSideInteractor> clientInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ClientsSideFilesFragment.Factory> clientsSideFilesFragmentFactoryProvider;

  /**
   * Supplies the controller factory the fragment uses to build its SideInfoClientController. The
   * fragment must pass itself as the argument to that factory's create method.
   */
  private final Provider<SideInfoClientController.Factory> sideInfoClientControllerFactoryProvider;

  private final Provider<SideInfoTicketsFragment.Factory> sideInfoTicketsFragmentFactoryProvider;

  private final Provider<SideInfoHintsFragment.Factory> sideInfoHintsFragmentFactoryProvider;

  /**
   * The last of the twelve providers; field order here matches the order in which get passes
   * resolved values on to newInstance.
   */
  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances come only through create. It only stores the providers and resolves none
   * of them, so no dependency is built until get runs.
   */
  private SideInfoClientFragment_Factory(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ClientsSideFilesFragment.Factory> clientsSideFilesFragmentFactoryProvider,
      Provider<SideInfoClientController.Factory> sideInfoClientControllerFactoryProvider,
      Provider<SideInfoTicketsFragment.Factory> sideInfoTicketsFragmentFactoryProvider,
      Provider<SideInfoHintsFragment.Factory> sideInfoHintsFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.sideInfoCommonGroupFragmentFactoryProvider = sideInfoCommonGroupFragmentFactoryProvider;
    this.clientInteractorProvider = clientInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.clientsSideFilesFragmentFactoryProvider = clientsSideFilesFragmentFactoryProvider;
    this.sideInfoClientControllerFactoryProvider = sideInfoClientControllerFactoryProvider;
    this.sideInfoTicketsFragmentFactoryProvider = sideInfoTicketsFragmentFactoryProvider;
    this.sideInfoHintsFragmentFactoryProvider = sideInfoHintsFragmentFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Reached through SideInfoClientFragment_Factory_Impl.create. Each call does twelve provider
   * lookups, so two fragments created one after another get separate instances of any unscoped
   * service. The four caller values pass through unchanged, with no null checks here.
   */
  public SideInfoClientFragment get(ChatSideFragment chatSideFragment,
      IChatNavigator chatNavigator, ITicketNavigator ticketNavigator,
      ClientUserEntity clientUserEntity) {
    // Caller values come first, then the twelve resolved dependencies in field order. This matches
    // the parameter order of newInstance and of the SideInfoClientFragment constructor.
    return newInstance(chatSideFragment, chatNavigator, ticketNavigator, clientUserEntity, sideInfoCommonGroupFragmentFactoryProvider.get(), clientInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), clientsSideFilesFragmentFactoryProvider.get(), sideInfoClientControllerFactoryProvider.get(), sideInfoTicketsFragmentFactoryProvider.get(), sideInfoHintsFragmentFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Static entry point for wiring this factory into the graph. Because it takes providers,
   * resolving a dependency is deferred to each later get call.
   */
  public static SideInfoClientFragment_Factory create(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ClientsSideFilesFragment.Factory> clientsSideFilesFragmentFactoryProvider,
      Provider<SideInfoClientController.Factory> sideInfoClientControllerFactoryProvider,
      Provider<SideInfoTicketsFragment.Factory> sideInfoTicketsFragmentFactoryProvider,
      Provider<SideInfoHintsFragment.Factory> sideInfoHintsFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoClientFragment_Factory(sideInfoCommonGroupFragmentFactoryProvider, clientInteractorProvider, xmppInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, clientsSideFilesFragmentFactoryProvider, sideInfoClientControllerFactoryProvider, sideInfoTicketsFragmentFactoryProvider, sideInfoHintsFragmentFactoryProvider, logServiceProvider);
  }

  /**
   * Builds the fragment straight from values that are already resolved, with no provider involved.
   * It can be called when every dependency is already at hand.
   */
  public static SideInfoClientFragment newInstance(ChatSideFragment chatSideFragment,
      IChatNavigator chatNavigator, ITicketNavigator ticketNavigator,
      ClientUserEntity clientUserEntity,
      SideInfoCommonGroupFragment.Factory sideInfoCommonGroupFragmentFactory,
      IClientSideInteractor clientInteractor, IXmppInteractor xmppInteractor,
      ILinkInteractor linkInteractor, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      ClientsSideFilesFragment.Factory clientsSideFilesFragmentFactory,
      SideInfoClientController.Factory sideInfoClientControllerFactory,
      SideInfoTicketsFragment.Factory sideInfoTicketsFragmentFactory,
      SideInfoHintsFragment.Factory sideInfoHintsFragmentFactory, ILogService logService) {
    return new SideInfoClientFragment(chatSideFragment, chatNavigator, ticketNavigator, clientUserEntity, sideInfoCommonGroupFragmentFactory, clientInteractor, xmppInteractor, linkInteractor, localeService, dateTimeLocaleUtils, dateTimeUtils, clientsSideFilesFragmentFactory, sideInfoClientControllerFactory, sideInfoTicketsFragmentFactory, sideInfoHintsFragmentFactory, logService);
  }
}
