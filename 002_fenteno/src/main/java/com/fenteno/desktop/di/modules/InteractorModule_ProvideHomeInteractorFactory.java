/*
 * Supplies an IHomeInteractor to the Dagger graph by calling
 * InteractorModule.provideHomeInteractor with six repositories: support line, client user, current
 * user, support line message, tickets and agent. The constructor or create stores the module and
 * one Provider per repository. Each get() then pulls an instance from every Provider, in parameter
 * order, and hands them to the static provideHomeInteractor, which calls the module and rejects a
 * null result. The factory keeps no instance of its own, so the module method runs again on every
 * get().
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope name is kept only as metadata, and nothing in this class caches by it. Each get()
 * still reaches the module method.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideHomeInteractorFactory implements Factory<IHomeInteractor> {
  /**
   * This module's provideHomeInteractor does the actual construction. Only the reference is held
   * here.
   */
  private final InteractorModule module;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideHomeInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    // The references are stored without null checks. A null module or Provider only shows up as a
    // NullPointerException once get() runs.
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public IHomeInteractor get() {
    // Java evaluates arguments left to right, so the repositories are requested in this order. If
    // one Provider throws, the later ones are never asked and the module method is not called.
    return provideHomeInteractor(module, supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order and
   * returning a new factory on each call.
   */
  public static InteractorModule_ProvideHomeInteractorFactory create(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideHomeInteractorFactory(module, supportLineRepositoryProvider, clientUserRepositoryProvider, currentUserRepositoryProvider, supportLineMessageRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider);
  }

  public static IHomeInteractor provideHomeInteractor(InteractorModule instance,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository,
      ICurrentUserRepository currentUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ITicketsRepository ticketsRepository, IAgentRepository agentRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get() never hands null to its callers. Callers that already hold the six repositories can
    // use this method directly and skip the Providers.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeInteractor(supportLineRepository, clientUserRepository, currentUserRepository, supportLineMessageRepository, ticketsRepository, agentRepository));
  }
}
