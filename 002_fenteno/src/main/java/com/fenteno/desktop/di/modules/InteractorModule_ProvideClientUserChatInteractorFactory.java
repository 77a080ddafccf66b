/*
 * Supplies ClientUserChatInteractor, a concrete class rather than an interface, from eight
 * repositories: client user, support line messages, agent, current user, file, support line, chat
 * draft and tickets. get() resolves all eight through their providers in that order, then calls
 * the static provideClientUserChatInteractor. That method forwards them, with the stored
 * InteractorModule, to the module's method of the same name and refuses a null result. Neither the
 * factory nor the static method keeps the built object, so every get() builds through the module
 * again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty qualifier list means an unqualified binding, and LogicScope is recorded as its scope.
 * Since nothing here caches, holding one interactor per scope depends on code outside this class.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class InteractorModule_ProvideClientUserChatInteractorFactory implements Factory<ClientUserChatInteractor> {
  /**
   * Module that actually builds the interactor. It is not null-checked on construction, so a null
   * module throws only when get() calls into it.
   */
  private final InteractorModule module;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * Takes the module and eight providers in the order get() consumes them. None are checked for
   * null or invoked here.
   */
  public InteractorModule_ProvideClientUserChatInteractorFactory(InteractorModule module,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    this.module = module;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public ClientUserChatInteractor get() {
    // Resolves all eight dependencies in one expression, from left to right. If the file
    // repository's provider throws, for example, the support line, chat draft and tickets
    // providers are never called and no interactor is built.
    return provideClientUserChatInteractor(module, clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), supportLineRepositoryProvider.get(), chatDraftRepositoryProvider.get(), ticketsRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, with an identical argument order.
   */
  public static InteractorModule_ProvideClientUserChatInteractorFactory create(InteractorModule module,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new InteractorModule_ProvideClientUserChatInteractorFactory(module, clientUserRepositoryProvider, supportLineMessageRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, supportLineRepositoryProvider, chatDraftRepositoryProvider, ticketsRepositoryProvider);
  }

  /**
   * Usable without a factory instance when all eight repositories are already at hand. The module
   * method receives them positionally, so the parameter order here must stay in step with it.
   */
  public static ClientUserChatInteractor provideClientUserChatInteractor(InteractorModule instance,
      IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository, ISupportLineRepository supportLineRepository,
      IChatDraftRepository chatDraftRepository, ITicketsRepository ticketsRepository) {
    // checkNotNullFromProvides returns a non-null value as is and throws a NullPointerException on
    // null, so callers never receive a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideClientUserChatInteractor(clientUserRepository, supportLineMessageRepository, agentRepository, currentUserRepository, fileRepository, supportLineRepository, chatDraftRepository, ticketsRepository));
  }
}
