/*
 * Builds ProfileInteractor objects for Dagger from five providers, which are resolved only when
 * get is called. create wraps the providers in a new factory. get pulls a value from each provider
 * in declaration order and passes them to newInstance, which calls the ProfileInteractor
 * constructor, so every get yields a new interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.profile;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProfileInteractor_Factory implements Factory<ProfileInteractor> {
  /**
   * The five provider fields are final and set once; none is called until get runs.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so it is reachable only through create; it stores the providers without null checks.
   */
  private ProfileInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public ProfileInteractor get() {
    // Arguments are evaluated left to right, so contextProvider is called first and
    // localeServiceProvider last. An exception from one provider stops the remaining calls, and no
    // interactor is built.
    return newInstance(contextProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), localeServiceProvider.get());
  }

  public static ProfileInteractor_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    return new ProfileInteractor_Factory(contextProvider, currentUserRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, localeServiceProvider);
  }

  public static ProfileInteractor newInstance(IApplicationContext context,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, ILocale localeService) {
    // Passes the five values on in the same order without checks. Callers that already hold the
    // dependencies can call newInstance directly and skip the providers.
    return new ProfileInteractor(context, currentUserRepository, agentRepository, counterpartRepository, localeService);
  }
}
