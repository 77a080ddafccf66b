/*
 * Supplies ClientUserChatInteractor instances through Dagger's Factory interface. create keeps
 * thirteen providers in final fields. get resolves twelve of them and hands over the chat
 * controller provider unresolved, and newInstance passes everything in order to the
 * ClientUserChatInteractor constructor. The interactor can therefore reach IChatController only by
 * calling get on that provider later. Compared with the business contact factory, this one takes
 * client user, support line message, support line and tickets repositories in place of the
 * business contact, peer-to-peer message and colleague ones.
 */
package com.fenteno.desktop.domain.domain.interactors.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientUserChatInteractor_Factory implements Factory<ClientUserChatInteractor> {
  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IReactionsRepository> reactionRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * This is the only field whose provider reaches the interactor itself; get never calls get on
   * it.
   */
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Private, so create is the only entry point. The providers are stored as given with no checks,
   * so a null provider fails only when get uses it.
   */
  private ClientUserChatInteractor_Factory(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.reactionRepositoryProvider = reactionRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  /**
   * Every call builds a new interactor and asks each of the twelve resolved providers once, left
   * to right. currentUserRepositoryProvider comes fifth here but second in the business contact
   * factory, so code edited by analogy between the two must follow each file's own order.
   */
  @Override
  public ClientUserChatInteractor get() {
    return newInstance(clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), chatDraftRepositoryProvider.get(), ticketsRepositoryProvider.get(), reactionRepositoryProvider.get(), logServiceProvider.get(), chatControllerProvider, dateTimeUtilsProvider.get(), mentionsRepositoryProvider.get());
  }

  /**
   * Creates a fresh factory on each call. Nothing is shared between factories except the provider
   * objects that the caller passes in.
   */
  public static ClientUserChatInteractor_Factory create(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new ClientUserChatInteractor_Factory(clientUserRepositoryProvider, supportLineMessageRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, chatDraftRepositoryProvider, ticketsRepositoryProvider, reactionRepositoryProvider, logServiceProvider, chatControllerProvider, dateTimeUtilsProvider, mentionsRepositoryProvider);
  }

  /**
   * The controller parameter keeps its provider form and is typed as javax.inject.Provider, so a
   * direct caller can supply any implementation of that interface, including the
   * dagger.internal.Provider that get passes.
   */
  public static ClientUserChatInteractor newInstance(
      IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository,
      ISupportLineRepository supportLineRepository, IChatDraftRepository chatDraftRepository,
      ITicketsRepository ticketsRepository, IReactionsRepository reactionRepository,
      ILogService logService, javax.inject.Provider<IChatController> chatControllerProvider,
      IDateTimeUtils dateTimeUtils, IMentionsRepository mentionsRepository) {
    // The thirteen arguments go to the constructor in exactly this order, so adding or reordering
    // a dependency means changing the fields, the constructor, create, get and this call together.
    return new ClientUserChatInteractor(clientUserRepository, supportLineMessageRepository, fileRepository, agentRepository, currentUserRepository, supportLineRepository, chatDraftRepository, ticketsRepository, reactionRepository, logService, chatControllerProvider, dateTimeUtils, mentionsRepository);
  }
}
