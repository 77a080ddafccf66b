/*
 * Fills the three interactor fields of a SideInfoReceivedLineFragment from providers held by this
 * injector. The constructor or the static create factory stores one provider per field.
 * injectMembers then asks each provider for a value and hands it to the matching static inject
 * method, which writes it straight into the fragment's field. The static setters can also be
 * called alone to set one field, for example with a test double.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;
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
public final class SideInfoReceivedLineFragment_MembersInjector implements MembersInjector<SideInfoReceivedLineFragment> {
  // Supplies the fragment's receivedLineInteractor field, whose type is the support-line side
  // interactor; the field signature on the setter below is what ties the two names together.
  private final Provider<ISupportLineSideInteractor> receivedLineInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public SideInfoReceivedLineFragment_MembersInjector(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILinkInteractor> linkInteractorProvider) {
    this.receivedLineInteractorProvider = receivedLineInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  public static MembersInjector<SideInfoReceivedLineFragment> create(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILinkInteractor> linkInteractorProvider) {
    return new SideInfoReceivedLineFragment_MembersInjector(receivedLineInteractorProvider, xmppInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(SideInfoReceivedLineFragment instance) {
    // Each call calls get() on every provider again, so injecting the same fragment twice
    // overwrites all three fields; whether the values are new objects depends on how each provider
    // is bound. If a get() throws, the fields earlier in this order stay set and the later ones
    // are left untouched.
    injectReceivedLineInteractor(instance, receivedLineInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment.receivedLineInteractor")
  public static void injectReceivedLineInteractor(SideInfoReceivedLineFragment instance,
      ISupportLineSideInteractor receivedLineInteractor) {
    // Plain field write, so the fragment's field must be visible from this package. A null
    // instance fails here with NullPointerException, while a null value is stored unchecked.
    instance.receivedLineInteractor = receivedLineInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment.xmppInteractor")
  public static void injectXmppInteractor(SideInfoReceivedLineFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment.linkInteractor")
  public static void injectLinkInteractor(SideInfoReceivedLineFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
