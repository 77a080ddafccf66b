/*
 * Supplies the file interactor by passing the one file repository to the module. Each get()
 * resolves the repository and null-checks the module's result. Nothing is cached between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Records the LogicScope and the absence of a qualifier for this binding.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractorModule_ProvideFileInteractorFactory implements Factory<IFileInteractor> {
  private final InteractorModule module;

  private final Provider<IFileRepository> fileRepositoryProvider;

  public InteractorModule_ProvideFileInteractorFactory(InteractorModule module,
      Provider<IFileRepository> fileRepositoryProvider) {
    this.module = module;
    this.fileRepositoryProvider = fileRepositoryProvider;
  }

  // Resolves the file repository anew on every call and builds a new interactor from it.
  @Override
  public IFileInteractor get() {
    return provideFileInteractor(module, fileRepositoryProvider.get());
  }

  public static InteractorModule_ProvideFileInteractorFactory create(InteractorModule module,
      Provider<IFileRepository> fileRepositoryProvider) {
    return new InteractorModule_ProvideFileInteractorFactory(module, fileRepositoryProvider);
  }

  public static IFileInteractor provideFileInteractor(InteractorModule instance,
      IFileRepository fileRepository) {
    // A null from the module method is turned into a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFileInteractor(fileRepository));
  }
}
