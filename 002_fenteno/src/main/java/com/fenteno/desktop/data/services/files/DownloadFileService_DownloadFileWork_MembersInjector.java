/*
 * Fills six dependency fields on a DownloadFileService.DownloadFileWork instance. The constructor
 * or create stores one Provider per field, and each injectMembers call asks every provider for a
 * value and passes it to the matching static inject method, which assigns the field directly. The
 * only state is the six final providers, so one injector can fill any number of work instances.
 * The static inject methods can also be called on their own to set a single field on an existing
 * instance.
 */
package com.fenteno.desktop.data.services.files;

import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class DownloadFileService_DownloadFileWork_MembersInjector implements MembersInjector<DownloadFileService.DownloadFileWork> {
  /**
   * Holds a source for the api field, not the value itself; get() is called on each injectMembers
   * call rather than at construction, so the binding decides whether each work instance receives
   * the same object or a fresh one.
   */
  private final Provider<ConnectApiService> apiProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is built until
   * injectMembers runs; the parameter order must match the order create forwards.
   */
  public DownloadFileService_DownloadFileWork_MembersInjector(
      Provider<ConnectApiService> apiProvider, Provider<IFileInteractor> fileInteractorProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    this.apiProvider = apiProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.supportLineMessagesRepositoryProvider = supportLineMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged and in the same order to the constructor;
   * the MembersInjector return type lets callers hold the injector without naming this class.
   */
  public static MembersInjector<DownloadFileService.DownloadFileWork> create(
      Provider<ConnectApiService> apiProvider, Provider<IFileInteractor> fileInteractorProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    return new DownloadFileService_DownloadFileWork_MembersInjector(apiProvider, fileInteractorProvider, p2pMessagesRepositoryProvider, supportLineMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, preferenceInteractorProvider);
  }

  @Override
  public void injectMembers(DownloadFileService.DownloadFileWork instance) {
    // Fields are written in declaration order with one get() per provider; a null value is
    // assigned as is, since nothing here checks it, and if a get() throws, the fields already set
    // stay set while the later ones keep their previous values.
    injectApi(instance, apiProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
    injectP2pMessagesRepository(instance, p2pMessagesRepositoryProvider.get());
    injectSupportLineMessagesRepository(instance, supportLineMessagesRepositoryProvider.get());
    injectConferenceMessagesRepository(instance, conferenceMessagesRepositoryProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
  }

  /**
   * The annotation records the fully qualified field this method writes; the plain assignment
   * needs api to be reachable from this package, so the field cannot be private.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.DownloadFileService.DownloadFileWork.api")
  public static void injectApi(DownloadFileService.DownloadFileWork instance, ConnectApiService api) {
    instance.api = api;
  }

  /**
   * Writes fileInteractor the same way, with no check on the value.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.DownloadFileService.DownloadFileWork.fileInteractor")
  public static void injectFileInteractor(DownloadFileService.DownloadFileWork instance,
      IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }

  /**
   * Assigns p2pMessagesRepository directly, overwriting any value the instance already held.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.DownloadFileService.DownloadFileWork.p2pMessagesRepository")
  public static void injectP2pMessagesRepository(DownloadFileService.DownloadFileWork instance,
      IP2PMessagesRepository p2pMessagesRepository) {
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }

  /**
   * Assigns supportLineMessagesRepository; calling this alone changes only that one field.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.DownloadFileService.DownloadFileWork.supportLineMessagesRepository")
  public static void injectSupportLineMessagesRepository(
      DownloadFileService.DownloadFileWork instance,
      ISupportLineMessageRepository supportLineMessagesRepository) {
    instance.supportLineMessagesRepository = supportLineMessagesRepository;
  }

  /**
   * Assigns conferenceMessagesRepository; the instance is expected not to be null, since the field
   * access would fail on a null instance.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.DownloadFileService.DownloadFileWork.conferenceMessagesRepository")
  public static void injectConferenceMessagesRepository(
      DownloadFileService.DownloadFileWork instance,
      IConferenceMessageRepository conferenceMessagesRepository) {
    instance.conferenceMessagesRepository = conferenceMessagesRepository;
  }

  /**
   * Assigns preferenceInteractor, the last field injectMembers sets.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.DownloadFileService.DownloadFileWork.preferenceInteractor")
  public static void injectPreferenceInteractor(DownloadFileService.DownloadFileWork instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }
}
