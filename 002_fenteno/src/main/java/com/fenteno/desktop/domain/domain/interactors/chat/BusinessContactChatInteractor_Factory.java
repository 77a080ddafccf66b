/*
 * Supplies BusinessContactChatInteractor instances through Dagger's Factory interface. create
 * stores twelve providers in a factory with a private constructor. get resolves eleven of them and
 * passes the results to newInstance, together with the chat controller provider itself, and
 * newInstance forwards all twelve arguments in order to the interactor constructor. The chat
 * controller is therefore the one dependency that the interactor obtains on its own, at whatever
 * time it calls get on that provider. No field changes after construction, so one factory can
 * serve any number of get calls.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BusinessContactChatInteractor_Factory implements Factory<BusinessContactChatInteractor> {
  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IReactionsRepository> reactionRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Unlike the other eleven fields, this provider is handed on unresolved instead of being asked
   * for its value inside get.
   */
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Reachable only through create. The twelve providers are stored as given, with no null check,
   * so a null one shows up only when get dereferences it.
   */
  private BusinessContactChatInteractor_Factory(
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessageRepositoryProvider = p2pMessageRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.reactionRepositoryProvider = reactionRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  /**
   * Each call resolves the eleven services again through their providers, in parameter order.
   * Because chatControllerProvider is passed without get, building an interactor does not itself
   * resolve the chat controller.
   */
  @Override
  public BusinessContactChatInteractor get() {
    return newInstance(businessContactRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), p2pMessageRepositoryProvider.get(), chatDraftRepositoryProvider.get(), colleagueRepositoryProvider.get(), reactionRepositoryProvider.get(), logServiceProvider.get(), chatControllerProvider, dateTimeUtilsProvider.get(), mentionsRepositoryProvider.get());
  }

  public static BusinessContactChatInteractor_Factory create(
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    // Returns a new factory on every call and keeps no cache, so a caller that wants one shared
    // factory must hold on to the returned object.
    return new BusinessContactChatInteractor_Factory(businessContactRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, p2pMessageRepositoryProvider, chatDraftRepositoryProvider, colleagueRepositoryProvider, reactionRepositoryProvider, logServiceProvider, chatControllerProvider, dateTimeUtilsProvider, mentionsRepositoryProvider);
  }

  /**
   * The controller is declared as javax.inject.Provider, and the dagger.internal.Provider field is
   * accepted in that position. A direct caller may pass any javax.inject.Provider and must keep
   * the twelve arguments in constructor order.
   */
  public static BusinessContactChatInteractor newInstance(
      IBusinessContactRepository businessContactRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository p2pMessageRepository,
      IChatDraftRepository chatDraftRepository, IColleagueRepository colleagueRepository,
      IReactionsRepository reactionRepository, ILogService logService,
      javax.inject.Provider<IChatController> chatController, IDateTimeUtils dateTimeUtils,
      IMentionsRepository mentionsRepository) {
    // Passes the arguments straight through, so any change to the constructor's parameter list
    // must be matched here, in create and in get.
    return new BusinessContactChatInteractor(businessContactRepository, currentUserRepository, fileRepository, agentRepository, p2pMessageRepository, chatDraftRepository, colleagueRepository, reactionRepository, logService, chatController, dateTimeUtils, mentionsRepository);
  }
}
