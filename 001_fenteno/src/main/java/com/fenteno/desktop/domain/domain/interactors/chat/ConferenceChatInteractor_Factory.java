/*
 * Builds ConferenceChatInteractor objects for Dagger's dependency graph. The graph calls create
 * once with nine providers, and the factory keeps them in final fields. Each later get() pulls one
 * value from every provider and passes them, in the same order, to newInstance, which calls the
 * interactor's constructor. Nothing is cached here, so every get() yields a new interactor.
 * Whether its dependencies are shared between interactors depends on how each provider is bound
 * elsewhere.
 */
package com.fenteno.desktop.domain.domain.interactors.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope and qualifier metadata record that this binding carries no scope annotation and
 * no qualified dependencies, which fits get() building a fresh object on each call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConferenceChatInteractor_Factory implements Factory<ConferenceChatInteractor> {
  // Providers are stored instead of resolved instances, so each dependency is fetched only when
  // get() runs, not when the factory is created.
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IChatController> chatControllerProvider;

  // Private so that instances come only from create. The nine arguments are stored unchanged, so a
  // null provider surfaces only when get() calls it.
  private ConferenceChatInteractor_Factory(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider) {
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.chatControllerProvider = chatControllerProvider;
  }

  @Override
  public ConferenceChatInteractor get() {
    // Java evaluates these arguments left to right, so the providers are queried in parameter
    // order. If one throws, the later ones are never called and no interactor is built; for
    // example, a failing fileRepositoryProvider stops the call before
    // currentUserRepositoryProvider is reached.
    return newInstance(conferenceRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), fileRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), chatDraftRepositoryProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), chatControllerProvider.get());
  }

  // Static entry point through which the graph obtains this factory; it only stores the providers
  // and calls none of them.
  public static ConferenceChatInteractor_Factory create(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider) {
    return new ConferenceChatInteractor_Factory(conferenceRepositoryProvider, conferenceMessageRepositoryProvider, fileRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, chatDraftRepositoryProvider, logServiceProvider, dateTimeUtilsProvider, chatControllerProvider);
  }

  // Public and static so callers that already hold the nine instances can build the interactor
  // directly, without wrapping each one in a provider; get() also routes through here.
  public static ConferenceChatInteractor newInstance(IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository, IFileRepository fileRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IChatDraftRepository chatDraftRepository, ILogService logService,
      IDateTimeUtils dateTimeUtils, IChatController chatController) {
    return new ConferenceChatInteractor(conferenceRepository, conferenceMessageRepository, fileRepository, currentUserRepository, agentRepository, chatDraftRepository, logService, dateTimeUtils, chatController);
  }
}
