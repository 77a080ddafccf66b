/*
 * Supplies ISpellInteractor instances. Each get() takes one ISpellRepository from its provider and
 * passes it to InteractorModule.provideSpellInteractor through the static method. That method
 * rejects null, and no instance is retained between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.spelling.ISpellRepository;
import com.fenteno.desktop.domain.interactors.spelling.ISpellInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The LogicScope here is recorded metadata only. This class does not cache its result.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideSpellInteractorFactory implements Factory<ISpellInteractor> {
  private final InteractorModule module;

  private final Provider<ISpellRepository> spellRepositoryProvider;

  public InteractorModule_ProvideSpellInteractorFactory(InteractorModule module,
      Provider<ISpellRepository> spellRepositoryProvider) {
    this.module = module;
    this.spellRepositoryProvider = spellRepositoryProvider;
  }

  @Override
  public ISpellInteractor get() {
    // The repository is resolved before the module method is called. If that provider throws, no
    // interactor is built.
    return provideSpellInteractor(module, spellRepositoryProvider.get());
  }

  public static InteractorModule_ProvideSpellInteractorFactory create(InteractorModule module,
      Provider<ISpellRepository> spellRepositoryProvider) {
    return new InteractorModule_ProvideSpellInteractorFactory(module, spellRepositoryProvider);
  }

  public static ISpellInteractor provideSpellInteractor(InteractorModule instance,
      ISpellRepository spellRepository) {
    // A null return from the module triggers a NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSpellInteractor(spellRepository));
  }
}
