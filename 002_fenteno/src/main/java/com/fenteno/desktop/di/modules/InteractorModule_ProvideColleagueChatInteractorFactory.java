/*
 * Supplies ColleagueChatInteractor from six repositories: colleague, current user, file, agent,
 * IP2PMessagesRepository and chat draft. get() resolves each through its provider in that order
 * and calls the static provideColleagueChatInteractor. That method passes them, with the stored
 * InteractorModule, to the module's method of the same name and rejects null. Nothing is cached,
 * so each get() asks every provider and the module again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The binding carries no qualifier and records LogicScope. Reusing one instance across that scope
 * is up to whatever holds this factory, since it keeps none itself.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class InteractorModule_ProvideColleagueChatInteractorFactory implements Factory<ColleagueChatInteractor> {
  /**
   * Module that builds the interactor; it is not checked for null until get() calls into it.
   */
  private final InteractorModule module;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Supplies the IP2PMessagesRepository, passed as the fifth argument to the module method.
   */
  private final Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  /**
   * Only stores the module and providers; no dependency is resolved at construction time.
   */
  public InteractorModule_ProvideColleagueChatInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2PMessagesRepositoryProvider = p2PMessagesRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
  }

  @Override
  public ColleagueChatInteractor get() {
    // Arguments evaluate left to right, so the colleague repository comes first and the chat draft
    // repository last. If the agent provider throws, for example, the IP2PMessagesRepository and
    // chat draft providers are never called.
    return provideColleagueChatInteractor(module, colleagueRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), p2PMessagesRepositoryProvider.get(), chatDraftRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seven arguments in order.
   */
  public static InteractorModule_ProvideColleagueChatInteractorFactory create(
      InteractorModule module, Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    return new InteractorModule_ProvideColleagueChatInteractorFactory(module, colleagueRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, p2PMessagesRepositoryProvider, chatDraftRepositoryProvider);
  }

  /**
   * Callable without a factory when the six repositories are already resolved. Its parameter order
   * mirrors the module method, which receives them positionally.
   */
  public static ColleagueChatInteractor provideColleagueChatInteractor(InteractorModule instance,
      IColleagueRepository colleagueRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository p2PMessagesRepository,
      IChatDraftRepository chatDraftRepository) {
    // checkNotNullFromProvides passes a non-null interactor through and throws a
    // NullPointerException on null, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideColleagueChatInteractor(colleagueRepository, currentUserRepository, fileRepository, agentRepository, p2PMessagesRepository, chatDraftRepository));
  }
}
