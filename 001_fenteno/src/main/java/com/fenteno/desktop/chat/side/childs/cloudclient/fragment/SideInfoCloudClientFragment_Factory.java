/*
 * Builds SideInfoCloudClientFragment instances for a cloud client user. The root ChatSideFragment,
 * the chat navigator and the CloudClientUserEntity come from the caller. Ten more collaborators
 * come from providers kept in fields: the interactors, locale, date-time utilities, logging, and
 * factories for the common-group fragment, client files fragment and controller. create stores the
 * providers, get resolves them and calls newInstance, which passes all thirteen arguments to the
 * fragment constructor in one fixed order.
 */
package com.fenteno.desktop.chat.side.childs.cloudclient.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment;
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
public final class SideInfoCloudClientFragment_Factory {
  /**
   * The fragment receives the SideInfoCommonGroupFragment.Factory itself rather than a built
   * child, so no common-group fragment is created by this class.
   */
  private final Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider;

  private final Provider<IClientSideInteractor> clientInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * As with the common-group factory, only the ClientsSideFilesFragment.Factory is handed over; no
   * files fragment is built here.
   */
  private final Provider<ClientsSideFilesFragment.Factory> clientsSideFilesFragmentFactoryProvider;

  /**
   * The controller factory's create takes a SideInfoCloudClientFragment, so the fragment built
   * here gets the means to make its own controller rather than a finished one; this class never
   * creates a controller.
   */
  private final Provider<SideInfoCloudClientController.Factory> sideInfoCloudClientControllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances come only through create; all ten providers are stored as given, with no
   * null checks.
   */
  private SideInfoCloudClientFragment_Factory(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ClientsSideFilesFragment.Factory> clientsSideFilesFragmentFactoryProvider,
      Provider<SideInfoCloudClientController.Factory> sideInfoCloudClientControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.sideInfoCommonGroupFragmentFactoryProvider = sideInfoCommonGroupFragmentFactoryProvider;
    this.clientInteractorProvider = clientInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.clientsSideFilesFragmentFactoryProvider = clientsSideFilesFragmentFactoryProvider;
    this.sideInfoCloudClientControllerFactoryProvider = sideInfoCloudClientControllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Each call resolves all ten providers again, in field order, before anything is constructed; if
   * one of them throws, no fragment is returned.
   */
  public SideInfoCloudClientFragment get(ChatSideFragment rootFragment, IChatNavigator navigator,
      CloudClientUserEntity cloudClientUser) {
    return newInstance(rootFragment, navigator, cloudClientUser, sideInfoCommonGroupFragmentFactoryProvider.get(), clientInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), clientsSideFilesFragmentFactoryProvider.get(), sideInfoCloudClientControllerFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Every provider parameter has a distinct generic type, so passing them in the wrong order fails
   * to compile instead of silently mixing up dependencies.
   */
  public static SideInfoCloudClientFragment_Factory create(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ClientsSideFilesFragment.Factory> clientsSideFilesFragmentFactoryProvider,
      Provider<SideInfoCloudClientController.Factory> sideInfoCloudClientControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoCloudClientFragment_Factory(sideInfoCommonGroupFragmentFactoryProvider, clientInteractorProvider, xmppInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, clientsSideFilesFragmentFactoryProvider, sideInfoCloudClientControllerFactoryProvider, logServiceProvider);
  }

  /**
   * Builds the fragment from values already resolved, without any providers; get reaches here only
   * after resolving its own providers.
   */
  public static SideInfoCloudClientFragment newInstance(ChatSideFragment rootFragment,
      IChatNavigator navigator, CloudClientUserEntity cloudClientUser,
      SideInfoCommonGroupFragment.Factory sideInfoCommonGroupFragmentFactory, IClientSideInteractor clientInteractor,
      IXmppInteractor xmppInteractor, ILinkInteractor linkInteractor, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      ClientsSideFilesFragment.Factory clientsSideFilesFragmentFactory,
      SideInfoCloudClientController.Factory sideInfoCloudClientControllerFactory,
      ILogService logService) {
    return new SideInfoCloudClientFragment(rootFragment, navigator, cloudClientUser, sideInfoCommonGroupFragmentFactory, clientInteractor, xmppInteractor, linkInteractor, localeService, dateTimeLocaleUtils, dateTimeUtils, clientsSideFilesFragmentFactory, sideInfoCloudClientControllerFactory, logService);
  }
}
