/*
 * Injects three interactors into a SideInfoClientFragment: client-side, xmpp and link. The
 * constructor keeps one provider per interactor, and injectMembers pulls a value from each in that
 * order. A static setter per field assigns the value directly, so the fields must be reachable
 * from this package.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SideInfoClientFragment_MembersInjector implements MembersInjector<SideInfoClientFragment> {
  /**
   * Three providers, stored unchecked; a null one only fails once injectMembers calls get on it.
   */
  private final Provider<IClientSideInteractor> clientInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public SideInfoClientFragment_MembersInjector(
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.clientInteractorProvider = clientInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Equivalent to the constructor; each call yields an independent injector holding the same three
   * providers.
   */
  public static MembersInjector<SideInfoClientFragment> create(
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new SideInfoClientFragment_MembersInjector(clientInteractorProvider, xmppInteractorProvider, linkInteractorProvider);
  }

  /**
   * Fields are written one by one as each get returns. An exception from the xmpp provider
   * therefore leaves clientInteractor set and linkInteractor untouched.
   */
  @Override
  public void injectMembers(SideInfoClientFragment instance) {
    injectClientInteractor(instance, clientInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment.clientInteractor")
  public static void injectClientInteractor(SideInfoClientFragment instance,
      IClientSideInteractor clientInteractor) {
    instance.clientInteractor = clientInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoClientFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  /**
   * Can be used without an injector instance to set just the link interactor; the annotation names
   * the exact field it targets.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment.linkInteractor")
  public static void injectLinkInteractor(SideInfoClientFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
