/*
 * Builds XmppController instances for Dagger from five providers held by the factory. Four
 * dependencies reach the controller as providers, so it can resolve them later; only the
 * centrifuge controller is resolved on each build.
 */
package com.fenteno.desktop.domain.domain.xmpp;

import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class XmppController_Factory implements Factory<XmppController> {
  // Held unresolved; the factory never calls get() on this provider or the next three, and passes
  // them on as they are.
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IChatController> chatControllerProvider;

  private final Provider<ICentrifugeController> centrifugeControllerProvider;

  // Private, so factories are made only through create(), which passes its arguments straight
  // through.
  private XmppController_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.centrifugeControllerProvider = centrifugeControllerProvider;
  }

  @Override
  public XmppController get() {
    // Calls centrifugeControllerProvider.get() once per call, so a failure resolving that
    // dependency surfaces here. Every call constructs a new XmppController and keeps nothing
    // between calls.
    return newInstance(xmppInteractorProvider, authInteractorProvider, logServiceProvider, chatControllerProvider, centrifugeControllerProvider.get());
  }

  public static XmppController_Factory create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider) {
    return new XmppController_Factory(xmppInteractorProvider, authInteractorProvider, logServiceProvider, chatControllerProvider, centrifugeControllerProvider);
  }

  // Takes the javax.inject.Provider type, so the Dagger providers from get() are accepted here.
  // The last argument must be an already-resolved controller.
  public static XmppController newInstance(javax.inject.Provider<IXmppInteractor> xmppInteractor,
      javax.inject.Provider<IAuthInteractor> authInteractor,
      javax.inject.Provider<ILogService> logService,
      javax.inject.Provider<IChatController> chatController,
      ICentrifugeController centrifugeController) {
    return new XmppController(xmppInteractor, authInteractor, logService, chatController, centrifugeController);
  }
}
