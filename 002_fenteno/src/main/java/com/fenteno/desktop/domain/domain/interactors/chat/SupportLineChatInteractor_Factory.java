/*
 * Builds SupportLineChatInteractor objects from twelve providers held by a factory that create
 * sets up for the injection graph. Every call to get resolves each provider in argument order,
 * including the chat controller and the client user repository, and passes the results through
 * newInstance into a new interactor. The chat controller is resolved eagerly, as in the conference
 * factory, so it has to be available at build time. Only the providers are kept, and no built
 * interactor is reused.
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
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the support line chat interactor, with one final provider per interactor constructor
 * argument.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SupportLineChatInteractor_Factory implements Factory<SupportLineChatInteractor> {
  /**
   * Listed first because it is the interactor's first constructor argument; field order follows
   * that constructor throughout.
   */
  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<IReactionsRepository> reactionRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Called inside get, so the interactor is handed a resolved controller rather than a provider.
   */
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Private constructor reached only through create; it stores the twelve providers without
   * validating them.
   */
  private SupportLineChatInteractor_Factory(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    // Assignments only; a null provider fails later with a NullPointerException in get.
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.reactionRepositoryProvider = reactionRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public SupportLineChatInteractor get() {
    // Resolves each provider once per call, left to right, and builds a new interactor; calling
    // get twice yields two interactors, which share a dependency only if its provider returns the
    // same instance both times.
    return newInstance(clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), chatDraftRepositoryProvider.get(), reactionRepositoryProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), chatControllerProvider.get(), mentionsRepositoryProvider.get());
  }

  /**
   * Static entry point for the graph; its parameter order matches the private constructor and
   * newInstance.
   */
  public static SupportLineChatInteractor_Factory create(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    // Forwards all twelve providers to the private constructor in the same order.
    return new SupportLineChatInteractor_Factory(clientUserRepositoryProvider, supportLineRepositoryProvider, supportLineMessageRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, fileRepositoryProvider, chatDraftRepositoryProvider, reactionRepositoryProvider, logServiceProvider, dateTimeUtilsProvider, chatControllerProvider, mentionsRepositoryProvider);
  }

  /**
   * Builds an interactor directly from resolved dependencies, bypassing the providers; get funnels
   * through here.
   */
  public static SupportLineChatInteractor newInstance(IClientUserRepository clientUserRepository,
      ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IFileRepository fileRepository, IChatDraftRepository chatDraftRepository,
      IReactionsRepository reactionRepository, ILogService logService,
      IDateTimeUtils dateTimeUtils, IChatController chatController,
      IMentionsRepository mentionsRepository) {
    // Arguments go to the SupportLineChatInteractor constructor in declared order, so that
    // constructor, get, create and this method must change together.
    return new SupportLineChatInteractor(clientUserRepository, supportLineRepository, supportLineMessageRepository, currentUserRepository, agentRepository, fileRepository, chatDraftRepository, reactionRepository, logService, dateTimeUtils, chatController, mentionsRepository);
  }
}
