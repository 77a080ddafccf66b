/*
 * Supplies ClientsSideFilesInteractor from a current user repository, a file repository, a support
 * line message repository and a client user repository. get() fetches one of each through its
 * provider and hands them to the static provideClientsSideFilesInteractor. That method lets the
 * stored InteractorModule build the interactor and rejects null. No result is cached, so each
 * get() reaches the module again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Records an unqualified binding with LogicScope as its scope; this class applies no scoping of
 * its own.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class InteractorModule_ProvideClientsSideFilesInteractorFactory implements Factory<ClientsSideFilesInteractor> {
  /**
   * Module whose provideClientsSideFilesInteractor creates the result; it is used unchecked until
   * get().
   */
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  /**
   * Keeps the four providers without calling them, so building the factory creates no repository.
   */
  public InteractorModule_ProvideClientsSideFilesInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public ClientsSideFilesInteractor get() {
    // Order of retrieval is current user, file, support line messages, then client user. An
    // exception from one provider leaves the later ones uncalled and the module untouched.
    return provideClientsSideFilesInteractor(module, currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, with matching parameter order.
   */
  public static InteractorModule_ProvideClientsSideFilesInteractorFactory create(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    return new InteractorModule_ProvideClientsSideFilesInteractorFactory(module, currentUserRepositoryProvider, fileRepositoryProvider, supportLineMessageRepositoryProvider, clientUserRepositoryProvider);
  }

  public static ClientsSideFilesInteractor provideClientsSideFilesInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IClientUserRepository clientUserRepository) {
    // A null from the module method throws a NullPointerException; any other value is returned
    // unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideClientsSideFilesInteractor(currentUserRepository, fileRepository, supportLineMessageRepository, clientUserRepository));
  }
}
