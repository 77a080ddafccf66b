/*
 * Supplies ColleagueChatInteractor instances to Dagger from providers for colleagues, the current
 * user, files, agents, peer-to-peer messages, chat drafts, business contacts, logging, a chat
 * controller and date-time utilities. create() is the only way to obtain the factory and just
 * stores the providers. get() turns them into arguments for newInstance(), which is the single
 * place that calls the interactor constructor. The providers are final and set once, so one
 * factory can be asked for interactors repeatedly and always draws on the same sources.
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
 * Ten unqualified dependencies and no recorded scope, so each get() makes a separate
 * ColleagueChatInteractor.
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
public final class ColleagueChatInteractor_Factory implements Factory<ColleagueChatInteractor> {
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Holds peer-to-peer message repositories. It has the same type as p2pMessageRepositoryProvider
  // in the business-contact factory but a different name, and only the position in the argument
  // list matters.
  private final Provider<IP2PMessagesRepository> messagesRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // This is the only field handed on as a provider rather than a resolved value. newInstance()
  // accepts it as a javax.inject.Provider, which compiles only because dagger.internal.Provider is
  // assignable to that interface.
  private final Provider<IChatController> chatControllerProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  // The constructor is private, so factories come only from create(). It stores all ten providers
  // in final fields and does not check them for null.
  private ColleagueChatInteractor_Factory(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> messagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  // Nine providers are resolved in parameter order and the chat controller provider is passed
  // through as it is. Building the interactor never forces the controller to be built.
  @Override
  public ColleagueChatInteractor get() {
    // If any of the nine get() calls throws, the providers after it are not consulted and no
    // interactor is returned. A null field surfaces here as a NullPointerException.
    return newInstance(colleagueRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), messagesRepositoryProvider.get(), chatDraftRepositoryProvider.get(), businessContactRepositoryProvider.get(), logServiceProvider.get(), chatControllerProvider, dateTimeUtilsProvider.get());
  }

  // Wraps the ten providers in a new factory. The parameter order is the same as the private
  // constructor and as newInstance().
  public static ColleagueChatInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> messagesRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IChatController> chatControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new ColleagueChatInteractor_Factory(colleagueRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, messagesRepositoryProvider, chatDraftRepositoryProvider, businessContactRepositoryProvider, logServiceProvider, chatControllerProvider, dateTimeUtilsProvider);
  }

  // This is the direct path for callers that hold ready instances. The controller still arrives as
  // a javax.inject.Provider, so even here the interactor receives a way to obtain a controller
  // rather than a built controller.
  public static ColleagueChatInteractor newInstance(IColleagueRepository colleagueRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository messagesRepository,
      IChatDraftRepository chatDraftRepository,
      IBusinessContactRepository businessContactRepository, ILogService logService,
      javax.inject.Provider<IChatController> chatControllerProvider, IDateTimeUtils dateTimeUtils) {
    // The arguments go to the ColleagueChatInteractor constructor in the same order and without
    // checks. A reordered call with two distinct interface types would fail to compile rather than
    // silently swap values.
    return new ColleagueChatInteractor(colleagueRepository, currentUserRepository, fileRepository, agentRepository, messagesRepository, chatDraftRepository, businessContactRepository, logService, chatControllerProvider, dateTimeUtils);
  }
}
