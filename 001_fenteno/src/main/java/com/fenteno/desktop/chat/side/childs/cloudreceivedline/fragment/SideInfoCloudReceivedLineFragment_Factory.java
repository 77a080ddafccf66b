/*
 * Builds SideInfoCloudReceivedLineFragment instances by joining one per-call
 * NotConnectedSupportLineEntity with seven services taken from injected providers. The providers
 * are captured once through create, and each get call asks every provider for its value at that
 * moment and hands everything to newInstance. newInstance is the single place that calls the
 * fragment constructor, so callers that already hold the services can skip the providers. No state
 * is shared between calls beyond the stored providers.
 */
package com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment;

import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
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
public final class SideInfoCloudReceivedLineFragment_Factory {
  /**
   * Supplies the ISupportLineSideInteractor, the second constructor argument. Whether each get
   * yields a new or a shared object is up to the provider, not this class.
   */
  private final Provider<ISupportLineSideInteractor> receivedLineInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ISupportLineChatInteractor> interactorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Gives the fragment a factory for its controller rather than a finished controller, so the
   * fragment can build the controller itself later.
   */
  private final Provider<SideInfoCloudReceivedLineController.Factory> sideInfoCloudReceivedLineControllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way in; it stores the providers unchanged, without null checks
   * and without calling any of them.
   */
  private SideInfoCloudReceivedLineFragment_Factory(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<SideInfoCloudReceivedLineController.Factory> sideInfoCloudReceivedLineControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.receivedLineInteractorProvider = receivedLineInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.sideInfoCloudReceivedLineControllerFactoryProvider = sideInfoCloudReceivedLineControllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are read in field order, from the
   * side interactor to the log service. If one of them throws, the later ones are never read and
   * no fragment is built. cloudSupportLine is passed through as given, null included.
   */
  public SideInfoCloudReceivedLineFragment get(NotConnectedSupportLineEntity cloudSupportLine) {
    return newInstance(cloudSupportLine, receivedLineInteractorProvider.get(), xmppInteractorProvider.get(), interactorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), sideInfoCloudReceivedLineControllerFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Static entry point that wraps the seven providers in a new factory; each call returns a
   * separate factory object.
   */
  public static SideInfoCloudReceivedLineFragment_Factory create(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ISupportLineChatInteractor> interactorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<SideInfoCloudReceivedLineController.Factory> sideInfoCloudReceivedLineControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoCloudReceivedLineFragment_Factory(receivedLineInteractorProvider, xmppInteractorProvider, interactorProvider, linkInteractorProvider, localeServiceProvider, sideInfoCloudReceivedLineControllerFactoryProvider, logServiceProvider);
  }

  /**
   * The parameter order must match the fragment constructor exactly. Several parameters are
   * interfaces of different types, so a swap of two of the same type would still compile.
   */
  public static SideInfoCloudReceivedLineFragment newInstance(
      NotConnectedSupportLineEntity cloudSupportLine,
      ISupportLineSideInteractor receivedLineInteractor, IXmppInteractor xmppInteractor,
      ISupportLineChatInteractor interactor, ILinkInteractor linkInteractor, ILocale localeService,
      SideInfoCloudReceivedLineController.Factory sideInfoCloudReceivedLineControllerFactory,
      ILogService logService) {
    return new SideInfoCloudReceivedLineFragment(cloudSupportLine, receivedLineInteractor, xmppInteractor, interactor, linkInteractor, localeService, sideInfoCloudReceivedLineControllerFactory, logService);
  }
}
