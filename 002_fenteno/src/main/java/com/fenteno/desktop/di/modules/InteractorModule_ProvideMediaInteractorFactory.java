/*
 * Supplies an IMediaInteractor on each get() by passing the one IMediaRepository its Provider
 * yields to InteractorModule.provideMediaInteractor, and rejects a null result.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideMediaInteractorFactory implements Factory<IMediaInteractor> {
  private final InteractorModule module;

  private final Provider<IMediaRepository> mediaRepositoryProvider;

  public InteractorModule_ProvideMediaInteractorFactory(InteractorModule module,
      Provider<IMediaRepository> mediaRepositoryProvider) {
    this.module = module;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
  }

  @Override
  public IMediaInteractor get() {
    // The repository is fetched from its Provider again on every call, and the module method runs
    // each time.
    return provideMediaInteractor(module, mediaRepositoryProvider.get());
  }

  public static InteractorModule_ProvideMediaInteractorFactory create(InteractorModule module,
      Provider<IMediaRepository> mediaRepositoryProvider) {
    return new InteractorModule_ProvideMediaInteractorFactory(module, mediaRepositoryProvider);
  }

  /**
   * Can be called directly with an already resolved repository to skip the Provider. It still
   * throws a NullPointerException if the module returns null.
   */
  public static IMediaInteractor provideMediaInteractor(InteractorModule instance,
      IMediaRepository mediaRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideMediaInteractor(mediaRepository));
  }
}
