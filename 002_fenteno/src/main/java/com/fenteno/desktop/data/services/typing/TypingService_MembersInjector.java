/*
 * Fills two fields of a TypingService: the XMPP interactor and the app-events interactor, each
 * from its own provider. injectMembers fetches one value from each provider per call and hands
 * them to the static setters, which assign the fields directly. Any code that already holds the
 * values can call the setters without the providers.
 */
package com.fenteno.desktop.data.services.typing;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TypingService_MembersInjector implements MembersInjector<TypingService> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  public TypingService_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  public static MembersInjector<TypingService> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new TypingService_MembersInjector(xmppInteractorProvider, appEventsInteractorProvider);
  }

  @Override
  public void injectMembers(TypingService instance) {
    // The XMPP interactor is fetched and stored before the app-events one. If the first provider
    // throws, the second field is left unset.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  /**
   * Writes the field even when the value is null. Callers that bypass injectMembers must supply a
   * usable interactor themselves.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.typing.TypingService.xmppInteractor")
  public static void injectXmppInteractor(TypingService instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.typing.TypingService.appEventsInteractor")
  public static void injectAppEventsInteractor(TypingService instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }
}
