/*
 * Supplies BaseP2PChatInteractor, a concrete class rather than an interface, from five
 * repositories: agent, P2P messages, current user, file and chat draft. get() resolves each
 * through its provider in that order, passes them to InteractorModule.provideBaseP2PChatInteractor
 * and throws NullPointerException if the module returns null. The factory only holds references;
 * it caches nothing, so any one-instance-per-LogicScope behaviour has to come from outside this
 * class.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.domain.interactors.chat.BaseP2PChatInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideBaseP2PChatInteractorFactory implements Factory<BaseP2PChatInteractor> {
  private final InteractorModule module;

  /**
   * All five providers are final and set once in the constructor; none is checked for null there,
   * so a null provider only fails when get() dereferences it.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  /**
   * Storing providers rather than resolved repositories defers their creation until the interactor
   * is actually requested.
   */
  public InteractorModule_ProvideBaseP2PChatInteractorFactory(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    this.module = module;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
  }

  @Override
  public BaseP2PChatInteractor get() {
    // Evaluation order is agent, messages, current user, file, draft; each repository comes from a
    // fresh provider call, so whether two get() calls share repositories depends on those
    // providers, not on this factory.
    return provideBaseP2PChatInteractor(module, agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), chatDraftRepositoryProvider.get());
  }

  /**
   * Static creation path with the same five providers in the same order as the constructor.
   */
  public static InteractorModule_ProvideBaseP2PChatInteractorFactory create(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    return new InteractorModule_ProvideBaseP2PChatInteractorFactory(module, agentRepositoryProvider, p2pMessagesRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, chatDraftRepositoryProvider);
  }

  public static BaseP2PChatInteractor provideBaseP2PChatInteractor(InteractorModule instance,
      IAgentRepository agentRepository, IP2PMessagesRepository p2pMessagesRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IChatDraftRepository chatDraftRepository) {
    // Direct path for callers that already hold all five repositories; it still routes through the
    // module and the null check.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseP2PChatInteractor(agentRepository, p2pMessagesRepository, currentUserRepository, fileRepository, chatDraftRepository));
  }
}
