/*
 * Fills four interactor fields of a RemotePageFragment from providers captured when the injector
 * is built: xmpp, anonymous, rda-by-code and link. injectMembers is the entry point used through
 * the MembersInjector interface. It takes one value from each provider and hands it to a matching
 * static setter, which assigns the fragment's field directly. Each static setter can also be
 * called on its own to set just one field without building an injector.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RemotePageFragment_MembersInjector implements MembersInjector<RemotePageFragment> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<IRdaByCodeInteractor> rdaByCodeInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Stores the four providers without calling them, so no value is requested until injectMembers
   * runs. No argument is checked for null.
   */
  public RemotePageFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IRdaByCodeInteractor> rdaByCodeInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.rdaByCodeInteractorProvider = rdaByCodeInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Static factory that returns the interface type and forwards the providers to the constructor
   * in the same order.
   */
  public static MembersInjector<RemotePageFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IRdaByCodeInteractor> rdaByCodeInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new RemotePageFragment_MembersInjector(xmppInteractorProvider, anonymousInteractorProvider, rdaByCodeInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(RemotePageFragment instance) {
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAnonymousInteractor(instance, anonymousInteractorProvider.get());
    injectRdaByCodeInteractor(instance, rdaByCodeInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * The annotation gives the fully qualified name of the fragment field that the assignment below
   * writes.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment.xmppInteractor")
  public static void injectXmppInteractor(RemotePageFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment.anonymousInteractor")
  public static void injectAnonymousInteractor(RemotePageFragment instance,
      IAnonymousInteractor anonymousInteractor) {
    instance.anonymousInteractor = anonymousInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment.rdaByCodeInteractor")
  public static void injectRdaByCodeInteractor(RemotePageFragment instance,
      IRdaByCodeInteractor rdaByCodeInteractor) {
    instance.rdaByCodeInteractor = rdaByCodeInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment.linkInteractor")
  public static void injectLinkInteractor(RemotePageFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
