/*
 * Builds UploadBinaryWork objects by joining the per-upload arguments a caller passes (message and
 * entity IDs, file URI, contact type, comment and callbacks) with nine service dependencies drawn
 * from Dagger providers. create stores the providers once in final fields. Each get call resolves
 * all of them and hands the full set to newInstance, which invokes the UploadBinaryWork
 * constructor. Among the injected services are three separate message repositories.
 */
package com.fenteno.desktop.core.data.services.files;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UploadBinaryWork_Factory {
  // Each dependency is kept as a provider, not an instance, so it is resolved again on every get.
  // Whether that returns a new or a shared object depends on how the binding is scoped.
  private final Provider<ConnectApiService> apiProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  // The three message repositories are all passed to every work object regardless of
  // chatContactType, so any choice between them happens inside UploadBinaryWork, not here.
  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only entry point. The nine providers are stored exactly as given,
  // with no null checks.
  private UploadBinaryWork_Factory(Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.apiProvider = apiProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.supportLineMessagesRepositoryProvider = supportLineMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Resolves all nine providers on each call, in field order, so every call yields a distinct work
  // object built from whatever the providers return at that moment. The six caller arguments keep
  // their order; for example, fileUri stays third and comment fifth.
  public UploadBinaryWork get(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks) {
    return newInstance(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks, apiProvider.get(), fileRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), supportLineMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), agentRepositoryProvider.get(), logServiceProvider.get());
  }

  // Builds the factory from nine providers and only forwards them to the private constructor. No
  // provider is resolved until get is called.
  public static UploadBinaryWork_Factory create(Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new UploadBinaryWork_Factory(apiProvider, fileRepositoryProvider, p2pMessagesRepositoryProvider, supportLineMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, agentRepositoryProvider, logServiceProvider);
  }

  // Needs no providers and adds nothing beyond the constructor call. Argument order must match the
  // UploadBinaryWork constructor exactly, because messageID, entityID and fileUri are adjacent
  // Strings, and swapping them would still compile.
  public static UploadBinaryWork newInstance(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks,
      ConnectApiService api, IFileRepository fileRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      ISupportLineMessageRepository supportLineMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      ICurrentUserRepository currentUserRepository, ISupportLineRepository supportLineRepository,
      IAgentRepository agentRepository, ILogService logService) {
    return new UploadBinaryWork(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks, api, fileRepository, p2pMessagesRepository, supportLineMessagesRepository, conferenceMessagesRepository, currentUserRepository, supportLineRepository, agentRepository, logService);
  }
}
