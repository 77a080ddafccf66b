/*
 * Builds the IAnonymousInteractor binding: get() pulls an IAnonymousRepository from its provider,
 * passes it to InteractorModule.provideAnonymousInteractor and rejects a null result. The factory
 * keeps no instance, so the LogicScope recorded in the metadata only takes effect through whatever
 * wraps this factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.repositories.IAnonymousRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideAnonymousInteractorFactory implements Factory<IAnonymousInteractor> {
  private final InteractorModule module;

  private final Provider<IAnonymousRepository> anonymousRepositoryProvider;

  public InteractorModule_ProvideAnonymousInteractorFactory(InteractorModule module,
      Provider<IAnonymousRepository> anonymousRepositoryProvider) {
    this.module = module;
    this.anonymousRepositoryProvider = anonymousRepositoryProvider;
  }

  @Override
  public IAnonymousInteractor get() {
    // The repository is resolved anew on each call and before the module method runs; if that
    // provider throws, the module is never reached.
    return provideAnonymousInteractor(module, anonymousRepositoryProvider.get());
  }

  public static InteractorModule_ProvideAnonymousInteractorFactory create(InteractorModule module,
      Provider<IAnonymousRepository> anonymousRepositoryProvider) {
    return new InteractorModule_ProvideAnonymousInteractorFactory(module, anonymousRepositoryProvider);
  }

  public static IAnonymousInteractor provideAnonymousInteractor(InteractorModule instance,
      IAnonymousRepository anonymousRepository) {
    // Static so a caller that already holds a repository can skip the factory; a null from the
    // module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAnonymousInteractor(anonymousRepository));
  }
}
