/*
 * Assembles a FileRepository from eight collaborators: the database and connect API services, four
 * entity factory types, and the download and upload file services. create stores one provider for
 * each collaborator, and get() resolves all eight and passes them through newInstance to the
 * repository constructor. The final fields hold nothing but the providers, so each get() yields a
 * separate repository.
 */
package com.fenteno.desktop.core.data.repositories.file;

import com.fenteno.desktop.core.data.factory.ConferenceFileTransferEntityFactory;
import com.fenteno.desktop.core.data.factory.FileTransferEntityFactory;
import com.fenteno.desktop.core.data.factory.FilesUploadEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineFileTransferEntityFactory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.DownloadFileService;
import com.fenteno.desktop.core.data.services.files.UploadFileService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FileRepository_Factory implements Factory<FileRepository> {
  /**
   * This field and the seven after it each hold one provider per FileRepository constructor
   * parameter. They are kept unresolved so dependencies are looked up at each get() rather than
   * when the factory is built.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<FileTransferEntityFactory> fileTransferEntityFactoryProvider;

  private final Provider<ConferenceFileTransferEntityFactory> conferenceFileTransferEntityFactoryProvider;

  private final Provider<SupportLineFileTransferEntityFactory> supportLineFileTransferEntityFactoryProvider;

  private final Provider<FilesUploadEntityFactory> filesUploadEntityFactoryProvider;

  private final Provider<DownloadFileService> downloadFileServiceProvider;

  private final Provider<UploadFileService> uploadFileServiceProvider;

  /**
   * The parameter order here is the same as in create and newInstance. Keep the three lists
   * aligned when a dependency is added, because each list is passed positionally to the next.
   */
  private FileRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<FileTransferEntityFactory> fileTransferEntityFactoryProvider,
      Provider<ConferenceFileTransferEntityFactory> conferenceFileTransferEntityFactoryProvider,
      Provider<SupportLineFileTransferEntityFactory> supportLineFileTransferEntityFactoryProvider,
      Provider<FilesUploadEntityFactory> filesUploadEntityFactoryProvider,
      Provider<DownloadFileService> downloadFileServiceProvider,
      Provider<UploadFileService> uploadFileServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.fileTransferEntityFactoryProvider = fileTransferEntityFactoryProvider;
    this.conferenceFileTransferEntityFactoryProvider = conferenceFileTransferEntityFactoryProvider;
    this.supportLineFileTransferEntityFactoryProvider = supportLineFileTransferEntityFactoryProvider;
    this.filesUploadEntityFactoryProvider = filesUploadEntityFactoryProvider;
    this.downloadFileServiceProvider = downloadFileServiceProvider;
    this.uploadFileServiceProvider = uploadFileServiceProvider;
  }

  @Override
  public FileRepository get() {
    // The providers are resolved left to right in declaration order, so any side effect or failure
    // in one provider's get() happens before the later ones are asked. If one throws, no
    // repository is built.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), fileTransferEntityFactoryProvider.get(), conferenceFileTransferEntityFactoryProvider.get(), supportLineFileTransferEntityFactoryProvider.get(), filesUploadEntityFactoryProvider.get(), downloadFileServiceProvider.get(), uploadFileServiceProvider.get());
  }

  /**
   * Static entry point for building the factory. It does not touch the providers, so a provider
   * that cannot yet supply a value causes no trouble until get() runs.
   */
  public static FileRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<FileTransferEntityFactory> fileTransferEntityFactoryProvider,
      Provider<ConferenceFileTransferEntityFactory> conferenceFileTransferEntityFactoryProvider,
      Provider<SupportLineFileTransferEntityFactory> supportLineFileTransferEntityFactoryProvider,
      Provider<FilesUploadEntityFactory> filesUploadEntityFactoryProvider,
      Provider<DownloadFileService> downloadFileServiceProvider,
      Provider<UploadFileService> uploadFileServiceProvider) {
    return new FileRepository_Factory(dbServiceProvider, connectApiServiceProvider, fileTransferEntityFactoryProvider, conferenceFileTransferEntityFactoryProvider, supportLineFileTransferEntityFactoryProvider, filesUploadEntityFactoryProvider, downloadFileServiceProvider, uploadFileServiceProvider);
  }

  /**
   * Usable without providers, for example when the caller already holds the eight instances. It
   * performs a plain constructor call with no checks.
   */
  public static FileRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, FileTransferEntityFactory fileTransferEntityFactory,
      ConferenceFileTransferEntityFactory conferenceFileTransferEntityFactory,
      SupportLineFileTransferEntityFactory supportLineFileTransferEntityFactory,
      FilesUploadEntityFactory filesUploadEntityFactory, DownloadFileService downloadFileService,
      UploadFileService uploadFileService) {
    return new FileRepository(dbService, connectApiService, fileTransferEntityFactory, conferenceFileTransferEntityFactory, supportLineFileTransferEntityFactory, filesUploadEntityFactory, downloadFileService, uploadFileService);
  }
}
