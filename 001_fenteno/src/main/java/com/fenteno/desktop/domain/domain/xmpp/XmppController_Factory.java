/*
 * Builds XmppController objects for dependency injection. create stores four providers, and each
 * get() passes those providers to newInstance, which calls the XmppController constructor; the
 * providers are handed over as they are, not values pulled from them. Unlike the other factories,
 * nothing here resolves the XMPP interactor, auth interactor, log service or chat controller, so
 * the controller itself decides when each one is looked up.
 */
package com.fenteno.desktop.domain.domain.xmpp;

import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Each call to get() constructs a fresh XmppController and nothing is cached in this class, so
 * whether one instance is reused depends on whatever holds this factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class XmppController_Factory implements Factory<XmppController> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IChatController> chatControllerProvider;

  private XmppController_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
  }

  @Override
  public XmppController get() {
    // The provider fields are passed where newInstance expects javax.inject.Provider, which
    // compiles only because the field type is assignable to that interface.
    return newInstance(xmppInteractorProvider, authInteractorProvider, logServiceProvider, chatControllerProvider);
  }

  public static XmppController_Factory create(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider, Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider) {
    return new XmppController_Factory(xmppInteractorProvider, authInteractorProvider, logServiceProvider, chatControllerProvider);
  }

  // Public and static so other code can build a controller from its own providers without a
  // factory instance; the argument order must match the constructor's parameter order.
  public static XmppController newInstance(javax.inject.Provider<IXmppInteractor> xmppInteractorProvider,
      javax.inject.Provider<IAuthInteractor> authInteractorProvider,
      javax.inject.Provider<ILogService> logServiceProvider,
      javax.inject.Provider<IChatController> chatControllerProvider) {
    return new XmppController(xmppInteractorProvider, authInteractorProvider, logServiceProvider, chatControllerProvider);
  }
}
