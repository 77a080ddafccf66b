/*
 * Supplies SupportLineSideFilesInteractor instances from four repositories: current user, file,
 * support line messages and support line. The stored InteractorModule builds each instance. Each
 * get() resolves the four providers in that order and passes the results to the static
 * provideSupportLineSideFilesInteractor, which calls the module and rejects null. The order here
 * differs from the sibling chat factory, so the parameter positions of each factory must be kept
 * separately.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The recorded LogicScope is metadata only. This factory does not hold or reuse the interactor it
 * produces.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideSupportLineSideFilesInteractorFactory implements Factory<SupportLineSideFilesInteractor> {
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  /**
   * The providers are kept exactly as passed. Nothing is resolved until get() is called, so
   * dependency construction is deferred until then.
   */
  public InteractorModule_ProvideSupportLineSideFilesInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
  }

  @Override
  public SupportLineSideFilesInteractor get() {
    // The current user, file, message and support line providers are called in that order, all
    // before the module method runs. A provider that throws stops construction.
    return provideSupportLineSideFilesInteractor(module, currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), supportLineRepositoryProvider.get());
  }

  /**
   * The order of these parameters must match the constructor, because they are forwarded by
   * position without renaming.
   */
  public static InteractorModule_ProvideSupportLineSideFilesInteractorFactory create(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    return new InteractorModule_ProvideSupportLineSideFilesInteractorFactory(module, currentUserRepositoryProvider, fileRepositoryProvider, supportLineMessageRepositoryProvider, supportLineRepositoryProvider);
  }

  /**
   * This lets a caller construct the interactor directly from four repositories, with the same
   * null rejection as get().
   */
  public static SupportLineSideFilesInteractor provideSupportLineSideFilesInteractor(
      InteractorModule instance, ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ISupportLineRepository supportLineRepository) {
    // A null return from the module becomes a NullPointerException here rather than a null
    // interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineSideFilesInteractor(currentUserRepository, fileRepository, supportLineMessageRepository, supportLineRepository));
  }
}
