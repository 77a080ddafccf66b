/*
 * Supplies IUploadTicketFileService to Dagger from the module's provideUploadTicketFileService
 * method. It takes no dependencies, so the factory holds only the module.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideUploadTicketFileServiceFactory implements Factory<IUploadTicketFileService> {
  private final ServicesModule module;

  public ServicesModule_ProvideUploadTicketFileServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public IUploadTicketFileService get() {
    return provideUploadTicketFileService(module);
  }

  public static ServicesModule_ProvideUploadTicketFileServiceFactory create(
      ServicesModule module) {
    return new ServicesModule_ProvideUploadTicketFileServiceFactory(module);
  }

  public static IUploadTicketFileService provideUploadTicketFileService(ServicesModule instance) {
    // Throws a NullPointerException if the module returns null. Each call reaches the module
    // because no result is cached.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadTicketFileService());
  }
}
