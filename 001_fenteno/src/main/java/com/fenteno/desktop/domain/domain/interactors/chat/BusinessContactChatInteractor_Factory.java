/*
 * Builds BusinessContactChatInteractor objects for Dagger from ten providers. They cover business
 * contacts, the current user, files, agents, peer-to-peer messages, chat drafts, colleagues,
 * logging, a chat controller and date-time utilities. create() captures the providers. get()
 * resolves nine of them and forwards the chat controller provider itself, then newInstance()
 * passes everything to the interactor constructor. Because the controller is handed over
 * unresolved, constructing the interactor does not construct an IChatController here. No other
 * state is kept, and each get() builds a new interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * With no scope or qualifier recorded, any caching of this interactor would have to come from the
 * caller, not from this factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BusinessContactChatInteractor_Factory implements Factory<BusinessContactChatInteractor> {
  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // This provider is kept as a provider all the way into the interactor. It is the only field
  // whose get() this factory never calls.
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  // The constructor is private, so create() is the only entry point. It stores ten providers in
  // final fields without checking them for null.
  private BusinessContactChatInteractor_Factory(
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessageRepositoryProvider = p2pMessageRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public BusinessContactChatInteractor get() {
    // The arguments are evaluated left to right, so the nine repository and service providers are
    // asked in that order. The ninth argument is chatControllerProvider itself, with no get().
    // Calling get() there would build the controller eagerly and would no longer match the
    // javax.inject.Provider parameter of newInstance().
    return newInstance(businessContactRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), p2pMessageRepositoryProvider.get(), chatDraftRepositoryProvider.get(), colleagueRepositoryProvider.get(), logServiceProvider.get(), chatControllerProvider, dateTimeUtilsProvider.get());
  }

  // Wraps the ten providers in a new factory. Parameter order matches the private constructor.
  public static BusinessContactChatInteractor_Factory create(
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new BusinessContactChatInteractor_Factory(businessContactRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, p2pMessageRepositoryProvider, chatDraftRepositoryProvider, colleagueRepositoryProvider, logServiceProvider, chatControllerProvider, dateTimeUtilsProvider);
  }

  // Takes the controller as a javax.inject.Provider. The dagger.internal.Provider field can be
  // passed to this parameter, so that type is assignable to this interface. Callers with ready
  // instances can call this method directly and skip the providers.
  public static BusinessContactChatInteractor newInstance(
      IBusinessContactRepository businessContactRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository p2pMessageRepository,
      IChatDraftRepository chatDraftRepository, IColleagueRepository colleagueRepository,
      ILogService logService, javax.inject.Provider<IChatController> chatController,
      IDateTimeUtils dateTimeUtils) {
    // Every argument goes straight to the constructor. The factory adds no checks, so null values
    // reach the interactor unchanged.
    return new BusinessContactChatInteractor(businessContactRepository, currentUserRepository, fileRepository, agentRepository, p2pMessageRepository, chatDraftRepository, colleagueRepository, logService, chatController, dateTimeUtils);
  }
}
