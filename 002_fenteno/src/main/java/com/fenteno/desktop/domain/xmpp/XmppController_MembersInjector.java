/*
 * Sets the xmpp and auth interactor fields of an existing XmppController, each from its own
 * provider captured at construction. injectMembers asks for each value in turn and writes it
 * through a static helper. If the auth provider's get throws, the xmpp field has already been
 * written and the auth field is left as it was.
 */
package com.fenteno.desktop.domain.xmpp;

import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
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
public final class XmppController_MembersInjector implements MembersInjector<XmppController> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  // The providers are only held here. Nothing is fetched until injectMembers runs, so building the
  // injector calls no provider.
  private final Provider<IAuthInteractor> authInteractorProvider;

  public XmppController_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  // Returns a new injector on each call, built from the same two providers as the constructor and
  // typed as the MembersInjector interface.
  public static MembersInjector<XmppController> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider) {
    return new XmppController_MembersInjector(xmppInteractorProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(XmppController instance) {
    // The xmpp value is fetched and stored before the auth provider is asked, so that provider is
    // not called at all if the first get fails.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.xmpp.XmppController.xmppInteractor")
  public static void injectXmppInteractor(XmppController instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  // Each helper writes exactly one field and checks nothing, so calling it again with another
  // value simply replaces the previous one.
  @InjectedFieldSignature("com.fenteno.desktop.domain.xmpp.XmppController.authInteractor")
  public static void injectAuthInteractor(XmppController instance,
      IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
