/*
 * Builds TicketFilesRepository objects for Dagger by handing an upload service, a database service
 * and a ticket file entity factory to the repository constructor. The graph calls create once with
 * three providers and then calls get whenever it needs a repository. get resolves each provider
 * and passes the results to newInstance, the single constructor path. Because newInstance always
 * calls the constructor, every get returns a new repository.
 */
package com.fenteno.desktop.core.data.repositories.tickets.files;

import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * @noinspection unused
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
public final class TicketFilesRepository_Factory implements Factory<TicketFilesRepository> {
  // The dependencies are held as providers rather than as resolved objects, so each one is looked
  // up only when get runs, not when create builds the factory.
  private final Provider<IUploadTicketFileService> uploadTicketFileServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider;

  // The constructor is private, so create is the only way to build this factory.
  private TicketFilesRepository_Factory(
      Provider<IUploadTicketFileService> uploadTicketFileServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider) {
    this.uploadTicketFileServiceProvider = uploadTicketFileServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.ticketFileEntityFactoryProvider = ticketFileEntityFactoryProvider;
  }

  @Override
  public TicketFilesRepository get() {
    // Each call asks all three providers again, so the repository gets whatever instance each
    // provider hands out at that moment.
    return newInstance(uploadTicketFileServiceProvider.get(), dbServiceProvider.get(), ticketFileEntityFactoryProvider.get());
  }

  public static TicketFilesRepository_Factory create(
      Provider<IUploadTicketFileService> uploadTicketFileServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider) {
    return new TicketFilesRepository_Factory(uploadTicketFileServiceProvider, dbServiceProvider, ticketFileEntityFactoryProvider);
  }

  // This builds the repository directly without any provider lookup; get uses it, and it also
  // serves callers that already hold all three dependencies.
  public static TicketFilesRepository newInstance(
      IUploadTicketFileService uploadTicketFileService, DatabaseService dbService,
      TicketFileEntityFactory ticketFileEntityFactory) {
    return new TicketFilesRepository(uploadTicketFileService, dbService, ticketFileEntityFactory);
  }
}
