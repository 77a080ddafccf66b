/*
 * Builds ClientsSideFilesInteractor objects for Dagger from five dependency providers. create
 * stores the providers in a new factory. Each get() call then asks every provider for a value and
 * passes the five results to newInstance, which runs the interactor constructor. The factory keeps
 * nothing besides the provider references, so repeated get() calls yield separate interactor
 * objects.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files;

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty metadata annotations record no scope and no qualifier for this binding.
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
public final class ClientsSideFilesInteractor_Factory implements Factory<ClientsSideFilesInteractor> {
  // Provider fields are read only inside get(), so dependencies are fetched on each call and not
  // when the factory is built.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so factories come only from create. Nothing is null-checked here, so a null provider
  // throws NullPointerException on the first get() and not earlier.
  private ClientsSideFilesInteractor_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ClientsSideFilesInteractor get() {
    // Java evaluates arguments left to right, so the providers are queried in the listed order,
    // current user first and log service last.
    return newInstance(currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), clientUserRepositoryProvider.get(), logServiceProvider.get());
  }

  public static ClientsSideFilesInteractor_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new ClientsSideFilesInteractor_Factory(currentUserRepositoryProvider, fileRepositoryProvider, supportLineMessageRepositoryProvider, clientUserRepositoryProvider, logServiceProvider);
  }

  // Lets callers that already hold the five dependencies build the interactor without a factory.
  // It only forwards them, in the same order, to the constructor.
  public static ClientsSideFilesInteractor newInstance(ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository, ISupportLineMessageRepository supportLineMessageRepository,
      IClientUserRepository clientUserRepository, ILogService logService) {
    return new ClientsSideFilesInteractor(currentUserRepository, fileRepository, supportLineMessageRepository, clientUserRepository, logService);
  }
}
