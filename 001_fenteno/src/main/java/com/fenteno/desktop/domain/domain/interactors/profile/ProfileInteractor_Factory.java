/*
 * Supplies ProfileInteractor objects through Dagger's Factory interface. The factory holds four
 * providers and asks each one for a value on every get() call. It keeps no instance, so every call
 * builds a new interactor from whatever the providers return at that moment.
 */
package com.fenteno.desktop.domain.domain.interactors.profile;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class ProfileInteractor_Factory implements Factory<ProfileInteractor> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Private, so instances come only from create(); the providers are stored unchecked, and a null
  // one fails with a NullPointerException only when get() dereferences it.
  private ProfileInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public ProfileInteractor get() {
    // Arguments are evaluated left to right, so the context is fetched before the user, agent and
    // locale dependencies; a provider that throws stops the later ones from being asked.
    return newInstance(contextProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), localeServiceProvider.get());
  }

  public static ProfileInteractor_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    return new ProfileInteractor_Factory(contextProvider, currentUserRepositoryProvider, agentRepositoryProvider, localeServiceProvider);
  }

  // Lets callers that already hold the four dependencies construct the interactor directly,
  // bypassing the providers.
  public static ProfileInteractor newInstance(IApplicationContext context,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ILocale localeService) {
    return new ProfileInteractor(context, currentUserRepository, agentRepository, localeService);
  }
}
