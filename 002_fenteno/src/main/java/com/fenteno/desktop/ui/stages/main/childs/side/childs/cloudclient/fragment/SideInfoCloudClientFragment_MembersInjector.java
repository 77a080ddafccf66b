/*
 * Fills the client, XMPP and link interactor fields of an existing SideInfoCloudClientFragment.
 * The providers are fixed at construction, and injectMembers pulls one value from each on every
 * call. Each value goes through a static setter that assigns the field directly, and those setters
 * can also be used alone.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SideInfoCloudClientFragment_MembersInjector implements MembersInjector<SideInfoCloudClientFragment> {
  // Each injection asks this provider again; instance sharing is decided by its binding's scope.
  private final Provider<IClientSideInteractor> clientInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public SideInfoCloudClientFragment_MembersInjector(
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.clientInteractorProvider = clientInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  // Static factory that only forwards to the constructor, keeping the argument order client, XMPP,
  // link.
  public static MembersInjector<SideInfoCloudClientFragment> create(
      Provider<IClientSideInteractor> clientInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new SideInfoCloudClientFragment_MembersInjector(clientInteractorProvider, xmppInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(SideInfoCloudClientFragment instance) {
    // Runs in declaration order; a failure in xmppInteractorProvider.get() leaves clientInteractor
    // already assigned and the other two untouched.
    injectClientInteractor(instance, clientInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment.clientInteractor")
  public static void injectClientInteractor(SideInfoCloudClientFragment instance,
      IClientSideInteractor clientInteractor) {
    // Direct assignment, which compiles only because the field is visible within this package; the
    // annotation above names that exact field.
    instance.clientInteractor = clientInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoCloudClientFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment.linkInteractor")
  public static void injectLinkInteractor(SideInfoCloudClientFragment instance,
      ILinkInteractor linkInteractor) {
    // Nothing checks for null here, so a null interactor from a provider is stored as is.
    instance.linkInteractor = linkInteractor;
  }
}
