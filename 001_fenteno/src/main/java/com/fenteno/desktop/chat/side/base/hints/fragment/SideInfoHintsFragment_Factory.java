/*
 * Builds SideInfoHintsFragment objects by combining two values known only at call time, a message
 * id and a count-change callback, with four injected services. get() resolves the four providers
 * when it is called and passes all six values to newInstance in the constructor's order. One of
 * those services is SideInfoHintsController.Factory, so the fragment can create its own controller
 * later by passing itself to that factory. The callback is a Kotlin Function2 that takes a String
 * and an Integer and returns Unit.
 */
package com.fenteno.desktop.chat.side.base.hints.fragment;

import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoHintsFragment_Factory {
  /**
   * This provider and the next three are read only inside get(), so each fragment receives the
   * values available at its creation time.
   */
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IClientUserChatInteractor> clientUserChatInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * The fragment receives a controller factory rather than a controller, because the controller
   * needs the fragment as a constructor argument.
   */
  private final Provider<SideInfoHintsController.Factory> sideInfoHintsControllerFactoryProvider;

  private SideInfoHintsFragment_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<SideInfoHintsController.Factory> sideInfoHintsControllerFactoryProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.sideInfoHintsControllerFactoryProvider = sideInfoHintsControllerFactoryProvider;
  }

  /**
   * Caller-supplied values come first and injected ones after: messageId and onHintsCountChange,
   * then the XMPP interactor, chat interactor, log service and controller factory.
   */
  public SideInfoHintsFragment get(String messageId,
      Function2<? super String, ? super Integer, Unit> onHintsCountChange) {
    return newInstance(messageId, onHintsCountChange, xmppInteractorProvider.get(), clientUserChatInteractorProvider.get(), logServiceProvider.get(), sideInfoHintsControllerFactoryProvider.get());
  }

  public static SideInfoHintsFragment_Factory create(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<SideInfoHintsController.Factory> sideInfoHintsControllerFactoryProvider) {
    return new SideInfoHintsFragment_Factory(xmppInteractorProvider, clientUserChatInteractorProvider, logServiceProvider, sideInfoHintsControllerFactoryProvider);
  }

  /**
   * Bypasses all providers; arguments must follow this exact order because they are passed
   * straight to the SideInfoHintsFragment constructor.
   */
  public static SideInfoHintsFragment newInstance(String messageId,
      Function2<? super String, ? super Integer, Unit> onHintsCountChange,
      IXmppInteractor xmppInteractor, IClientUserChatInteractor clientUserChatInteractor,
      ILogService logService, SideInfoHintsController.Factory sideInfoHintsControllerFactory) {
    return new SideInfoHintsFragment(messageId, onHintsCountChange, xmppInteractor, clientUserChatInteractor, logService, sideInfoHintsControllerFactory);
  }
}
