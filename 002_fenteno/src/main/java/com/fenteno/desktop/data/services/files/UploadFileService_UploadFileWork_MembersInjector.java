/*
 * Fills nine dependency fields on an UploadFileService.UploadFileWork instance. Nine Providers are
 * kept from construction, and injectMembers pulls one value from each and hands it to a static
 * inject method that assigns the matching field. The type parameter T, bounded by UploadResponse,
 * only passes through to the target type; no injected field depends on it, so the same providers
 * serve any T. Apart from the final providers it keeps no state, so one injector can be reused
 * across many work instances, and any single field can be set alone through its static method.
 */
package com.fenteno.desktop.data.services.files;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.api.responses.v1.UploadResponse;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class UploadFileService_UploadFileWork_MembersInjector<T extends UploadResponse> implements MembersInjector<UploadFileService.UploadFileWork<T>> {
  /**
   * Source for the api field; it is queried only inside injectMembers, never while the injector is
   * being built.
   */
  private final Provider<ConnectApiService> apiProvider;

  /**
   * Source for fileRepository; like every provider here, it is asked once for each instance
   * injected.
   */
  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Stores all nine providers without calling them; the parameter order must stay aligned with the
   * arguments create passes, because several neighbouring parameters have different types and a
   * mismatch would fail to compile only where the types differ.
   */
  public UploadFileService_UploadFileWork_MembersInjector(Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.supportLineMessagesRepositoryProvider = supportLineMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  /**
   * Generic static factory that forwards to the constructor; T is not given by any argument and is
   * inferred from the target type at the call site, for example the declared type of the variable
   * receiving the result.
   */
  public static <T extends UploadResponse> MembersInjector<UploadFileService.UploadFileWork<T>> create(
      Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new UploadFileService_UploadFileWork_MembersInjector<T>(apiProvider, fileRepositoryProvider, p2pMessagesRepositoryProvider, supportLineMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, agentRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadFileService.UploadFileWork<T> instance) {
    // Writes the fields in declaration order, one get() per provider; null values are assigned
    // unchecked, and if a get() throws partway, the earlier fields stay set while the later ones
    // keep their previous values.
    injectApi(instance, apiProvider.get());
    injectFileRepository(instance, fileRepositoryProvider.get());
    injectP2pMessagesRepository(instance, p2pMessagesRepositoryProvider.get());
    injectSupportLineMessagesRepository(instance, supportLineMessagesRepositoryProvider.get());
    injectConferenceMessagesRepository(instance, conferenceMessagesRepositoryProvider.get());
    // After the three message repositories, the conference, current user, support line and agent
    // repositories are set in that order.
    injectConferenceRepository(instance, conferenceRepositoryProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectSupportLineRepository(instance, supportLineRepositoryProvider.get());
    injectAgentRepository(instance, agentRepositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified field written; the direct assignment requires api
   * to be visible from this package, so it cannot be private.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.api")
  public static <T extends UploadResponse> void injectApi(UploadFileService.UploadFileWork<T> instance,
      ConnectApiService api) {
    instance.api = api;
  }

  /**
   * Assigns fileRepository directly, replacing any value the instance already held.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.fileRepository")
  public static <T extends UploadResponse> void injectFileRepository(
      UploadFileService.UploadFileWork<T> instance, IFileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  /**
   * Assigns p2pMessagesRepository; calling it alone leaves the other eight fields untouched.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.p2pMessagesRepository")
  public static <T extends UploadResponse> void injectP2pMessagesRepository(
      UploadFileService.UploadFileWork<T> instance, IP2PMessagesRepository p2pMessagesRepository) {
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }

  /**
   * Assigns supportLineMessagesRepository with no check on the value.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.supportLineMessagesRepository")
  public static <T extends UploadResponse> void injectSupportLineMessagesRepository(
      UploadFileService.UploadFileWork<T> instance,
      ISupportLineMessageRepository supportLineMessagesRepository) {
    instance.supportLineMessagesRepository = supportLineMessagesRepository;
  }

  /**
   * Assigns conferenceMessagesRepository; a null instance would fail on the field access.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.conferenceMessagesRepository")
  public static <T extends UploadResponse> void injectConferenceMessagesRepository(
      UploadFileService.UploadFileWork<T> instance,
      IConferenceMessageRepository conferenceMessagesRepository) {
    instance.conferenceMessagesRepository = conferenceMessagesRepository;
  }

  /**
   * Assigns conferenceRepository, the first of the non-message repositories that injectMembers
   * sets.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.conferenceRepository")
  public static <T extends UploadResponse> void injectConferenceRepository(
      UploadFileService.UploadFileWork<T> instance, IConferenceRepository conferenceRepository) {
    instance.conferenceRepository = conferenceRepository;
  }

  /**
   * Assigns currentUserRepository directly.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.currentUserRepository")
  public static <T extends UploadResponse> void injectCurrentUserRepository(
      UploadFileService.UploadFileWork<T> instance, ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  /**
   * Assigns supportLineRepository, separate from the supportLineMessagesRepository field set
   * earlier.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.supportLineRepository")
  public static <T extends UploadResponse> void injectSupportLineRepository(
      UploadFileService.UploadFileWork<T> instance, ISupportLineRepository supportLineRepository) {
    instance.supportLineRepository = supportLineRepository;
  }

  /**
   * Assigns agentRepository, the last field injectMembers writes.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.UploadFileService.UploadFileWork.agentRepository")
  public static <T extends UploadResponse> void injectAgentRepository(
      UploadFileService.UploadFileWork<T> instance, IAgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }
}
