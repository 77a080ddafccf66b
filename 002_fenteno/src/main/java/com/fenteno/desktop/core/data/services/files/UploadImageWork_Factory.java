/*
 * Builds UploadImageWork objects from seven per-upload values and nine dependencies. The
 * per-upload values are the message id, entity id, file URI, chat contact type, comment, callbacks
 * and mention list. The dependencies are the API service, seven repositories (files, peer-to-peer,
 * support-line and conference message stores, current user, support lines, agents) and the log
 * service. A factory comes from create and holds only providers. Each get resolves all of them and
 * passes the result, with the caller's values, to newInstance, which runs the constructor.
 * UploadImageWork_Factory_Impl wraps an instance to serve the UploadImageWork.Factory interface.
 */
package com.fenteno.desktop.core.data.services.files;

import com.fenteno.desktop.app.entities.MentionEntity;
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

import java.util.List;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UploadImageWork_Factory {
  /**
   * This and the other eight provider fields are read only in get, so each dependency is resolved
   * per image work, not when the factory is constructed.
   */
  private final Provider<ConnectApiService> apiProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, leaving create as the only way in; the providers are stored as given and not invoked
   * here.
   */
  private UploadImageWork_Factory(Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider, Provider<ILogService> logServiceProvider) {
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

  /**
   * Every invocation calls get on all nine providers in field order and returns a fresh
   * UploadImageWork; the callbacks object and mentions list are handed on as the same references
   * the caller supplied.
   */
  public UploadImageWork get(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks,
      List<MentionEntity> mentions) {
    // Example: get("m2", "e2", uri, type, null, callbacks, mentions) yields a constructor call
    // with those seven values first, then api, file, p2p messages, support-line messages,
    // conference messages, current user, support line, agent and log. The four String parameters
    // could be swapped without a compile error.
    return newInstance(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks, mentions, apiProvider.get(), fileRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), supportLineMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), agentRepositoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Providers are passed positionally, so a new dependency must be added at the same place in the
   * fields, constructor, create, get and newInstance.
   */
  public static UploadImageWork_Factory create(Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider, Provider<ILogService> logServiceProvider) {
    return new UploadImageWork_Factory(apiProvider, fileRepositoryProvider, p2pMessagesRepositoryProvider, supportLineMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, agentRepositoryProvider, logServiceProvider);
  }

  /**
   * Provider-free path that builds the work from concrete dependencies, forwarding all sixteen
   * arguments unchanged, nulls included.
   */
  public static UploadImageWork newInstance(String messageID, String entityID, String fileUri,
      ChatContactType chatContactType, String comment, UploadCallbacks uploadCallbacks,
      List<MentionEntity> mentions, ConnectApiService api, IFileRepository fileRepository,
      IP2PMessagesRepository p2pMessagesRepository, ISupportLineMessageRepository supportLineMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      ICurrentUserRepository currentUserRepository, ISupportLineRepository supportLineRepository,
      IAgentRepository agentRepository, ILogService logService) {
    return new UploadImageWork(messageID, entityID, fileUri, chatContactType, comment, uploadCallbacks, mentions, api, fileRepository, p2pMessagesRepository, supportLineMessagesRepository, conferenceMessagesRepository, currentUserRepository, supportLineRepository, agentRepository, logService);
  }
}
