/*
 * Builds ConferenceChatInteractor objects from eleven providers held by a factory that the
 * injection graph obtains through create. Each call to get resolves every provider, including the
 * chat controller, and passes the results through newInstance into a new interactor. Because the
 * controller is resolved at this point, an IChatController must be obtainable whenever an
 * interactor is built. No state is kept between calls apart from the providers.
 */
package com.fenteno.desktop.domain.domain.interactors.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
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
 * Factory for the conference chat interactor, keeping one final provider per constructor argument.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceChatInteractor_Factory implements Factory<ConferenceChatInteractor> {
  /**
   * Providers are stored unresolved; nothing is obtained from them until get.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<IReactionsRepository> reactionRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Unlike the colleague chat factory, this provider is called inside get, so the interactor
   * receives a ready controller instead of a provider.
   */
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Private; create is the only caller, and it only stores the providers without checking them for
   * null.
   */
  private ConferenceChatInteractor_Factory(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    // A null provider stored here is only noticed when get dereferences it.
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.reactionRepositoryProvider = reactionRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public ConferenceChatInteractor get() {
    // Resolves all eleven providers in argument order and returns a fresh interactor on every
    // call; here dateTimeUtils is resolved before chatController, the reverse of their order in
    // the colleague factory.
    return newInstance(conferenceRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), fileRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), chatDraftRepositoryProvider.get(), reactionRepositoryProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), chatControllerProvider.get(), mentionsRepositoryProvider.get());
  }

  /**
   * Entry point for the graph; arguments are forwarded in the same order to the private
   * constructor.
   */
  public static ConferenceChatInteractor_Factory create(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new ConferenceChatInteractor_Factory(conferenceRepositoryProvider, conferenceMessageRepositoryProvider, fileRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, chatDraftRepositoryProvider, reactionRepositoryProvider, logServiceProvider, dateTimeUtilsProvider, chatControllerProvider, mentionsRepositoryProvider);
  }

  /**
   * Direct construction path taking resolved dependencies; get delegates here, and it can also be
   * called with hand-built objects.
   */
  public static ConferenceChatInteractor newInstance(IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository, IFileRepository fileRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IChatDraftRepository chatDraftRepository, IReactionsRepository reactionRepository,
      ILogService logService, IDateTimeUtils dateTimeUtils, IChatController chatController,
      IMentionsRepository mentionsRepository) {
    // Argument order mirrors the ConferenceChatInteractor constructor, so any change to that
    // constructor has to be repeated here, in get and in create.
    return new ConferenceChatInteractor(conferenceRepository, conferenceMessageRepository, fileRepository, currentUserRepository, agentRepository, chatDraftRepository, reactionRepository, logService, dateTimeUtils, chatController, mentionsRepository);
  }
}
