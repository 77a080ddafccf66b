/*
 * Provides BusinessContactChatInteractor from six repositories, adding an
 * IBusinessContactRepository to the five that the base P2P chat factory uses. get() resolves the
 * business contact, current user, file, agent, P2P messages and chat draft repositories in that
 * order, which differs from the base P2P factory's order, and passes them to
 * InteractorModule.provideBusinessContactChatInteractor. A null result is rejected with
 * NullPointerException. Nothing is cached here, so each get() runs the whole chain again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideBusinessContactChatInteractorFactory implements Factory<BusinessContactChatInteractor> {
  private final InteractorModule module;

  /**
   * Only dependency not shared with the base P2P chat factory; it is listed first in every
   * signature here.
   */
  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  /**
   * Constructor, create() and the static method take the six dependencies in one fixed order; keep
   * them aligned when adding a repository, because get() relies on that order when forwarding.
   */
  public InteractorModule_ProvideBusinessContactChatInteractorFactory(InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    this.module = module;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
  }

  @Override
  public BusinessContactChatInteractor get() {
    // Six provider calls happen before the module runs; with the order above, a failing agent
    // provider means the messages and draft providers are never consulted.
    return provideBusinessContactChatInteractor(module, businessContactRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), chatDraftRepositoryProvider.get());
  }

  /**
   * Static entry point mirroring the constructor argument for argument.
   */
  public static InteractorModule_ProvideBusinessContactChatInteractorFactory create(
      InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    return new InteractorModule_ProvideBusinessContactChatInteractorFactory(module, businessContactRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, chatDraftRepositoryProvider);
  }

  /**
   * Lets a caller holding all six repositories build the interactor without a factory; the module
   * still decides construction.
   */
  public static BusinessContactChatInteractor provideBusinessContactChatInteractor(
      InteractorModule instance, IBusinessContactRepository businessContactRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository p2pMessagesRepository,
      IChatDraftRepository chatDraftRepository) {
    // checkNotNullFromProvides guarantees dependents never see a null interactor from this
    // binding.
    return Preconditions.checkNotNullFromProvides(instance.provideBusinessContactChatInteractor(businessContactRepository, currentUserRepository, fileRepository, agentRepository, p2pMessagesRepository, chatDraftRepository));
  }
}
