/*
 * Provides the ICentrifugeInteractor from the ApplicationContext and an IAnonymousRepository, the
 * same context type ContextModule_ProvideContextFactory supplies. get() resolves the context
 * first, then the repository, calls InteractorModule.provideCentrifugeInteractor and turns a null
 * result into NullPointerException. Nothing is cached here, so each get() builds a new interactor
 * unless a LogicScope wrapper keeps one.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.interactors.ICentrifugeInteractor;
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
public final class InteractorModule_ProvideCentrifugeInteractorFactory implements Factory<ICentrifugeInteractor> {
  private final InteractorModule module;

  /**
   * The context comes through a provider like the repositories, so this factory never holds a
   * context object itself.
   */
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<IAnonymousRepository> anonymousRepositoryProvider;

  public InteractorModule_ProvideCentrifugeInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<IAnonymousRepository> anonymousRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.anonymousRepositoryProvider = anonymousRepositoryProvider;
  }

  @Override
  public ICentrifugeInteractor get() {
    // Context is resolved before the repository; an exception from the context provider stops the
    // call before the repository is asked.
    return provideCentrifugeInteractor(module, contextProvider.get(), anonymousRepositoryProvider.get());
  }

  public static InteractorModule_ProvideCentrifugeInteractorFactory create(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<IAnonymousRepository> anonymousRepositoryProvider) {
    return new InteractorModule_ProvideCentrifugeInteractorFactory(module, contextProvider, anonymousRepositoryProvider);
  }

  public static ICentrifugeInteractor provideCentrifugeInteractor(InteractorModule instance,
      ApplicationContext context, IAnonymousRepository anonymousRepository) {
    // Static form for callers already holding both the context and the repository.
    return Preconditions.checkNotNullFromProvides(instance.provideCentrifugeInteractor(context, anonymousRepository));
  }
}
