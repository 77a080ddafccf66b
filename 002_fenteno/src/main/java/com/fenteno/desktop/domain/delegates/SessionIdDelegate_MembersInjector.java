/*
 * Fills the auth interactor field of a SessionIdDelegate that already exists, using a provider
 * stored when this injector is built. Each injectMembers call pulls one value from that provider
 * and writes it straight into the field.
 */
package com.fenteno.desktop.domain.delegates;

import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;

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
public final class SessionIdDelegate_MembersInjector implements MembersInjector<SessionIdDelegate> {
  // This provider is queried on every injectMembers call, so whether two delegates end up sharing
  // one interactor depends on how the provider is bound.
  private final Provider<IAuthInteractor> authInteractorProvider;

  public SessionIdDelegate_MembersInjector(Provider<IAuthInteractor> authInteractorProvider) {
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<SessionIdDelegate> create(
      Provider<IAuthInteractor> authInteractorProvider) {
    return new SessionIdDelegate_MembersInjector(authInteractorProvider);
  }

  @Override
  public void injectMembers(SessionIdDelegate instance) {
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.delegates.SessionIdDelegate.authInteractor")
  public static void injectAuthInteractor(SessionIdDelegate instance,
      IAuthInteractor authInteractor) {
    // The field is assigned from outside its class, so it cannot be private. A null instance
    // throws NullPointerException, and a null interactor is stored as is.
    instance.authInteractor = authInteractor;
  }
}
