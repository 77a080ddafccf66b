/*
 * Fills the three interactor fields of an existing BaseSideInfoBusinessContactFragment from Dagger
 * providers kept since construction. A component gets the injector through create or the
 * constructor, then calls injectMembers on a fragment that is already built. injectMembers asks
 * each provider for a value and passes it to the matching static setter, which writes the field
 * directly. The static setters can also be called on their own to set one field without going
 * through a provider.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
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
public final class BaseSideInfoBusinessContactFragment_MembersInjector implements MembersInjector<BaseSideInfoBusinessContactFragment> {
  // get() is called again on every injectMembers call; whether that yields a new or a shared
  // instance depends on the binding that built this provider, not on this class.
  private final Provider<IBusinessContactSideInteractor> businessContactInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public BaseSideInfoBusinessContactFragment_MembersInjector(
      Provider<IBusinessContactSideInteractor> businessContactInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.businessContactInteractorProvider = businessContactInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  // Same as calling the constructor; the providers keep the order business contact, XMPP, link.
  public static MembersInjector<BaseSideInfoBusinessContactFragment> create(
      Provider<IBusinessContactSideInteractor> businessContactInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new BaseSideInfoBusinessContactFragment_MembersInjector(businessContactInteractorProvider, xmppInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(BaseSideInfoBusinessContactFragment instance) {
    // Fields are set in this fixed order, so if a later get() throws, the earlier fields stay set
    // and the fragment is left only partly injected.
    injectBusinessContactInteractor(instance, businessContactInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment.businessContactInteractor")
  public static void injectBusinessContactInteractor(
      BaseSideInfoBusinessContactFragment instance,
      IBusinessContactSideInteractor businessContactInteractor) {
    // Plain field assignment from the same package, so the target field cannot be private; a null
    // instance throws NullPointerException here, after the provider's get() has already run as an
    // argument.
    instance.businessContactInteractor = businessContactInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment.xmppInteractor")
  public static void injectXmppInteractor(BaseSideInfoBusinessContactFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment.linkInteractor")
  public static void injectLinkInteractor(BaseSideInfoBusinessContactFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
