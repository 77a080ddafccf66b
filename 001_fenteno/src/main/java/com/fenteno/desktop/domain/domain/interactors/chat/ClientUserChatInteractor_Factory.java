/*
 * Builds ClientUserChatInteractor objects for Dagger from eleven providers. They cover client
 * users, support-line messages, files, agents, the current user, support lines, chat drafts,
 * tickets, logging, a chat controller and date-time utilities. create() records the providers.
 * get() resolves ten of them and forwards the chat controller provider unresolved, then
 * newInstance() calls the interactor constructor with the results. Building an interactor
 * therefore does not build an IChatController inside this factory. The factory holds no state
 * beyond its final provider fields, so each get() returns a separate interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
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

/**
 * No scope and no qualifiers are recorded, so this factory does not reuse one interactor across
 * get() calls.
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
public final class ClientUserChatInteractor_Factory implements Factory<ClientUserChatInteractor> {
  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  // The support-line message repository is separate from the support-line repository two fields
  // below. Both are resolved independently on every get().
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // This is the one provider the factory never resolves. It is passed on as it is, so the
  // interactor decides when, or whether, to obtain a controller.
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  // The constructor is private and reached only from create(). It assigns all eleven providers
  // once, with no null checks, so a missing provider fails later inside get().
  private ClientUserChatInteractor_Factory(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public ClientUserChatInteractor get() {
    // The providers are queried left to right in the constructor's parameter order. If one throws,
    // the rest are skipped and no interactor is returned. chatControllerProvider, the tenth
    // argument, is passed without get(), which keeps controller creation out of this call.
    return newInstance(clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), chatDraftRepositoryProvider.get(), ticketsRepositoryProvider.get(), logServiceProvider.get(), chatControllerProvider, dateTimeUtilsProvider.get());
  }

  // Creates a factory around the eleven providers. The argument order must match both the private
  // constructor and newInstance().
  public static ClientUserChatInteractor_Factory create(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new ClientUserChatInteractor_Factory(clientUserRepositoryProvider, supportLineMessageRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, chatDraftRepositoryProvider, ticketsRepositoryProvider, logServiceProvider, chatControllerProvider, dateTimeUtilsProvider);
  }

  // The controller parameter is a javax.inject.Provider. The dagger.internal.Provider field passed
  // in from get() is accepted here, so that type is assignable to this interface. Callers with
  // concrete dependencies can use this method directly.
  public static ClientUserChatInteractor newInstance(IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository,
      ISupportLineRepository supportLineRepository, IChatDraftRepository chatDraftRepository,
      ITicketsRepository ticketsRepository, ILogService logService,
      javax.inject.Provider<IChatController> chatControllerProvider, IDateTimeUtils dateTimeUtils) {
    // Arguments are forwarded in the constructor's order with no transformation or validation.
    return new ClientUserChatInteractor(clientUserRepository, supportLineMessageRepository, fileRepository, agentRepository, currentUserRepository, supportLineRepository, chatDraftRepository, ticketsRepository, logService, chatControllerProvider, dateTimeUtils);
  }
}
