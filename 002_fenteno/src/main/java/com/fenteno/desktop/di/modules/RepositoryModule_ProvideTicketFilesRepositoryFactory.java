/*
 * Builds an ITicketFilesRepository by giving RepositoryModule an upload service for ticket files
 * and the database service. The constructor only stores the module and the two providers. get()
 * resolves the upload service first and then the database service, and the static
 * provideTicketFilesRepository calls the module and throws a NullPointerException if the module
 * returned null. Nothing is cached here, so each get() asks the module again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideTicketFilesRepositoryFactory implements Factory<ITicketFilesRepository> {
  private final RepositoryModule module;

  private final Provider<IUploadTicketFileService> uploadTicketFileServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  // No null checks; a missing provider surfaces only when get() calls it.
  public RepositoryModule_ProvideTicketFilesRepositoryFactory(RepositoryModule module,
      Provider<IUploadTicketFileService> uploadTicketFileServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.uploadTicketFileServiceProvider = uploadTicketFileServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ITicketFilesRepository get() {
    // If the upload-service provider throws, the database provider is never queried and the module
    // is not called.
    return provideTicketFilesRepository(module, uploadTicketFileServiceProvider.get(), dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideTicketFilesRepositoryFactory create(
      RepositoryModule module,
      Provider<IUploadTicketFileService> uploadTicketFileServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideTicketFilesRepositoryFactory(module, uploadTicketFileServiceProvider, dbServiceProvider);
  }

  public static ITicketFilesRepository provideTicketFilesRepository(RepositoryModule instance,
      IUploadTicketFileService uploadTicketFileService, DatabaseService dbService) {
    // The module's result is returned unchanged unless it is null, in which case a
    // NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketFilesRepository(uploadTicketFileService, dbService));
  }
}
