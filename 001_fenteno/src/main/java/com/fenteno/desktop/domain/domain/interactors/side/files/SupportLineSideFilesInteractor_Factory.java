/*
 * Creates SupportLineSideFilesInteractor objects for Dagger from providers for the current user,
 * file, support-line message, support-line and log dependencies. create stores the providers.
 * get() draws one value from each provider in turn and passes them to newInstance, which invokes
 * the interactor constructor. No state beyond the provider references is shared between calls, so
 * every get() produces a distinct interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files;

import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope or qualifier is recorded, since both metadata annotations are empty.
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
public final class SupportLineSideFilesInteractor_Factory implements Factory<SupportLineSideFilesInteractor> {
  // The provider fields are assigned once and read on each get(). Dependency lookup is therefore
  // deferred until an interactor is requested.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Reachable only through create. The arguments are not validated, so a null provider shows up as
  // a NullPointerException during the first get().
  private SupportLineSideFilesInteractor_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public SupportLineSideFilesInteractor get() {
    // With left-to-right evaluation, the support-line message provider is queried before the
    // support-line provider, and the log service provider is queried last.
    return newInstance(currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), supportLineRepositoryProvider.get(), logServiceProvider.get());
  }

  public static SupportLineSideFilesInteractor_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SupportLineSideFilesInteractor_Factory(currentUserRepositoryProvider, fileRepositoryProvider, supportLineMessageRepositoryProvider, supportLineRepositoryProvider, logServiceProvider);
  }

  // Builds the interactor from dependencies the caller already holds, with no provider involved.
  // It passes them on unchanged, in the same order get() uses.
  public static SupportLineSideFilesInteractor newInstance(
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ISupportLineRepository supportLineRepository, ILogService logService) {
    return new SupportLineSideFilesInteractor(currentUserRepository, fileRepository, supportLineMessageRepository, supportLineRepository, logService);
  }
}
