/*
 * Sets the two interactor fields a SideInfoHintsFragment needs, an XMPP interactor and a client
 * user chat interactor. Both providers are fixed at construction. injectMembers takes one value
 * from each and writes it through the matching static setter.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment;

import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SideInfoHintsFragment_MembersInjector implements MembersInjector<SideInfoHintsFragment> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  // Typed with a concrete class rather than an interface, unlike the XMPP provider, so any
  // replacement implementation supplied here must be a ClientUserChatInteractor or a subclass of
  // it.
  private final Provider<ClientUserChatInteractor> clientUserChatInteractorProvider;

  public SideInfoHintsFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
  }

  public static MembersInjector<SideInfoHintsFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider) {
    return new SideInfoHintsFragment_MembersInjector(xmppInteractorProvider, clientUserChatInteractorProvider);
  }

  @Override
  public void injectMembers(SideInfoHintsFragment instance) {
    // XMPP is injected before the chat interactor, so if the chat provider's get() throws,
    // xmppInteractor is already set on the fragment.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectClientUserChatInteractor(instance, clientUserChatInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoHintsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment.clientUserChatInteractor")
  public static void injectClientUserChatInteractor(SideInfoHintsFragment instance,
      ClientUserChatInteractor clientUserChatInteractor) {
    // Direct write into the fragment's field, which therefore must not be private; a null instance
    // throws NullPointerException.
    instance.clientUserChatInteractor = clientUserChatInteractor;
  }
}
