/*
 * Builds ColleagueChatInteractor objects from twelve providers so the injection graph can create
 * them on request. The create method wraps the providers in a factory; each later call to get
 * resolves eleven of them to plain objects and passes them through newInstance into the
 * interactor's constructor. The chat controller is the exception: its provider itself goes into
 * the interactor, so no IChatController is looked up while the interactor is being built. The
 * factory holds only the providers and keeps no built interactor between calls.
 */
package com.fenteno.desktop.domain.domain.interactors.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Implements Factory so the graph can ask it for a ColleagueChatInteractor, with one final
 * provider field for each constructor argument of the interactor.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueChatInteractor_Factory implements Factory<ColleagueChatInteractor> {
  /**
   * Fields hold providers, not values, so no repository or service is obtained until get runs.
   */
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> messagesRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<IReactionsRepository> reactionRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Unlike every other field here, this provider is not called in get; it is handed on unchanged,
   * and the interactor decides when to ask it for the controller.
   */
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory; it only stores its arguments.
   */
  private ColleagueChatInteractor_Factory(Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> messagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    // No null checks are made here; a null provider fails with a NullPointerException at the first
    // get, not at construction.
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.reactionRepositoryProvider = reactionRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
  }

  @Override
  public ColleagueChatInteractor get() {
    // Calls the providers' get methods left to right in argument order and builds a new interactor
    // each time, so two calls give two distinct interactors whose dependencies are whatever
    // instances the providers return on each call.
    return newInstance(colleagueRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), messagesRepositoryProvider.get(), chatDraftRepositoryProvider.get(), reactionRepositoryProvider.get(), logServiceProvider.get(), chatControllerProvider, dateTimeUtilsProvider.get(), mentionsRepositoryProvider.get(), businessContactRepositoryProvider.get());
  }

  /**
   * Static entry point the graph uses to build this factory; argument order must match the private
   * constructor it forwards to.
   */
  public static ColleagueChatInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> messagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    return new ColleagueChatInteractor_Factory(colleagueRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, messagesRepositoryProvider, chatDraftRepositoryProvider, reactionRepositoryProvider, logServiceProvider, chatControllerProvider, dateTimeUtilsProvider, mentionsRepositoryProvider, businessContactRepositoryProvider);
  }

  /**
   * Builds an interactor from dependencies that are already resolved, skipping the providers; get
   * relies on it, and the chat controller parameter accepts any javax.inject.Provider rather than
   * a controller instance.
   */
  public static ColleagueChatInteractor newInstance(IColleagueRepository colleagueRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository messagesRepository,
      IChatDraftRepository chatDraftRepository, IReactionsRepository reactionRepository,
      ILogService logService, javax.inject.Provider<IChatController> chatControllerProvider,
      IDateTimeUtils dateTimeUtils, IMentionsRepository mentionsRepository,
      IBusinessContactRepository businessContactRepository) {
    // Passes the arguments through unchanged and in the constructor's order, so reordering the
    // interactor's constructor requires the same reordering here and in get.
    return new ColleagueChatInteractor(colleagueRepository, currentUserRepository, fileRepository, agentRepository, messagesRepository, chatDraftRepository, reactionRepository, logService, chatControllerProvider, dateTimeUtils, mentionsRepository, businessContactRepository);
  }
}
