/*
 * Supplies IChatSearchInteractor from a chat search repository, a current user repository and an
 * agent repository. get() pulls each from its provider and hands them, with the stored
 * InteractorModule, to the module's provideChatSearchInteractor through the static helper. Nothing
 * is cached here, so the module is called on every get().
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Records no qualifier and LogicScope as the binding's scope; the factory itself does no scoping.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class InteractorModule_ProvideChatSearchInteractorFactory implements Factory<IChatSearchInteractor> {
  private final InteractorModule module;

  private final Provider<IChatSearchRepository> chatSearchRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Stores references only; the providers are first called in get().
   */
  public InteractorModule_ProvideChatSearchInteractorFactory(InteractorModule module,
      Provider<IChatSearchRepository> chatSearchRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.chatSearchRepositoryProvider = chatSearchRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public IChatSearchInteractor get() {
    // Dependencies are requested in the order chat search, current user, agent, matching the
    // static method's parameters. A provider that throws stops the later ones from being called.
    return provideChatSearchInteractor(module, chatSearchRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static InteractorModule_ProvideChatSearchInteractorFactory create(
      InteractorModule module,
      Provider<IChatSearchRepository> chatSearchRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideChatSearchInteractorFactory(module, chatSearchRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  public static IChatSearchInteractor provideChatSearchInteractor(InteractorModule instance,
      IChatSearchRepository chatSearchRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository) {
    // A null from the module method becomes a NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideChatSearchInteractor(chatSearchRepository, currentUserRepository, agentRepository));
  }
}
