/*
 * Builds AuthInteractor objects for Dagger from four providers: local preferences, auth, current
 * user and endpoint repositories. create() stores the providers. get() asks each provider for an
 * instance and hands the four results to newInstance(), which calls the AuthInteractor
 * constructor. The factory keeps no other state, so every get() returns a newly constructed
 * interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.auth;

import com.fenteno.desktop.core.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope or qualifier is recorded, so nothing in this class caches an interactor between get()
 * calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthInteractor_Factory implements Factory<AuthInteractor> {
  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  // The constructor is private, so factories come only from create(). The providers are stored
  // without checks, and a null provider shows up later as a NullPointerException in get().
  private AuthInteractor_Factory(
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    this.localPreferenceRepositoryProvider = localPreferenceRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
  }

  @Override
  public AuthInteractor get() {
    // Java evaluates the providers left to right, in constructor-argument order. If one provider
    // throws, the later providers are not asked and no interactor is built.
    return newInstance(localPreferenceRepositoryProvider.get(), authRepositoryProvider.get(), currentUserRepositoryProvider.get(), endpointRepositoryProvider.get());
  }

  public static AuthInteractor_Factory create(
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    return new AuthInteractor_Factory(localPreferenceRepositoryProvider, authRepositoryProvider, currentUserRepositoryProvider, endpointRepositoryProvider);
  }

  // Lets callers that already hold the four dependencies build an interactor without providers.
  // The argument order must match the AuthInteractor constructor.
  public static AuthInteractor newInstance(ILocalPreferenceRepository localPreferenceRepository,
      IAuthRepository authRepository, ICurrentUserRepository currentUserRepository,
      IEndpointRepository endpointRepository) {
    return new AuthInteractor(localPreferenceRepository, authRepository, currentUserRepository, endpointRepository);
  }
}
