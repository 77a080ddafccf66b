/*
 * Assembles the IAuthInteractor from four repositories: get() resolves local preferences, auth,
 * current user and endpoint repositories in that order, then calls
 * InteractorModule.provideAuthInteractor with them and refuses a null result. The providers are
 * stored at construction but only queried inside get(), so building the factory never touches a
 * repository. No instance is kept here; each get() builds a fresh interactor unless a wrapper
 * applies the LogicScope.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideAuthInteractorFactory implements Factory<IAuthInteractor> {
  /**
   * Only the module is called; it decides how the four repositories are combined.
   */
  private final InteractorModule module;

  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  /**
   * Parameter order matches create() and the static method; every dependency has a distinct type,
   * so a swapped argument fails to compile instead of wiring the wrong repository.
   */
  public InteractorModule_ProvideAuthInteractorFactory(InteractorModule module,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    this.module = module;
    this.localPreferenceRepositoryProvider = localPreferenceRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
  }

  @Override
  public IAuthInteractor get() {
    // Providers are resolved left to right before the module call, so an exception in, say, the
    // auth repository provider means the current-user and endpoint providers are never asked.
    return provideAuthInteractor(module, localPreferenceRepositoryProvider.get(), authRepositoryProvider.get(), currentUserRepositoryProvider.get(), endpointRepositoryProvider.get());
  }

  /**
   * Same as the constructor; exists so callers obtain the factory through one static entry point.
   */
  public static InteractorModule_ProvideAuthInteractorFactory create(InteractorModule module,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    return new InteractorModule_ProvideAuthInteractorFactory(module, localPreferenceRepositoryProvider, authRepositoryProvider, currentUserRepositoryProvider, endpointRepositoryProvider);
  }

  public static IAuthInteractor provideAuthInteractor(InteractorModule instance,
      ILocalPreferenceRepository localPreferenceRepository, IAuthRepository authRepository,
      ICurrentUserRepository currentUserRepository, IEndpointRepository endpointRepository) {
    // Usable without a factory when all four repositories are already at hand; the null check
    // still applies.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthInteractor(localPreferenceRepository, authRepository, currentUserRepository, endpointRepository));
  }
}
