/*
 * Supplies SupportLineChatInteractor instances to Dagger's dependency graph from ten providers.
 * create stores the providers once. Every get() then asks each provider for a value and hands the
 * ten results to newInstance, which passes them straight to the interactor's constructor. The
 * factory keeps no built object, so repeated get() calls return distinct interactors. How the
 * dependencies themselves are shared depends on each provider's own binding.
 */
package com.fenteno.desktop.domain.domain.interactors.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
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
 * Empty scope and qualifier metadata mean no scope and no qualifiers are attached to this binding,
 * so nothing here limits how many interactors are made.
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
public final class SupportLineChatInteractor_Factory implements Factory<SupportLineChatInteractor> {
  // Each field holds a provider rather than a repository or service, which defers resolution until
  // get(); all ten are final and assigned once in the constructor.
  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IChatController> chatControllerProvider;

  // Reachable only through create, and it stores the ten providers as given. Because there is no
  // check here, a null provider fails only later, at the first get().
  private SupportLineChatInteractor_Factory(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider) {
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.chatControllerProvider = chatControllerProvider;
  }

  @Override
  public SupportLineChatInteractor get() {
    // Arguments are evaluated left to right, so clientUserRepositoryProvider is asked first and
    // chatControllerProvider last. An exception from any provider aborts the call, leaves the
    // later providers untouched and returns no interactor.
    return newInstance(clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), chatDraftRepositoryProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), chatControllerProvider.get());
  }

  // Wiring code calls this once to obtain the factory. It invokes none of the providers, so
  // building the factory never triggers dependency creation.
  public static SupportLineChatInteractor_Factory create(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IChatController> chatControllerProvider) {
    return new SupportLineChatInteractor_Factory(clientUserRepositoryProvider, supportLineRepositoryProvider, supportLineMessageRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, fileRepositoryProvider, chatDraftRepositoryProvider, logServiceProvider, dateTimeUtilsProvider, chatControllerProvider);
  }

  // Lets callers holding concrete instances construct the interactor without going through
  // providers. The parameter order must stay aligned with both the get() call above and the
  // interactor's constructor, or values land in the wrong slots.
  public static SupportLineChatInteractor newInstance(IClientUserRepository clientUserRepository,
      ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IFileRepository fileRepository, IChatDraftRepository chatDraftRepository, ILogService logService,
      IDateTimeUtils dateTimeUtils, IChatController chatController) {
    // Performs no extra work beyond the constructor call, so any validation of these arguments is
    // left to SupportLineChatInteractor itself.
    return new SupportLineChatInteractor(clientUserRepository, supportLineRepository, supportLineMessageRepository, currentUserRepository, agentRepository, fileRepository, chatDraftRepository, logService, dateTimeUtils, chatController);
  }
}
