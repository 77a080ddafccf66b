/*
 * Supplies the update interactor by resolving the update repository and the local preference
 * repository on each get. Both are passed, in that order, to
 * InteractorModule.provideUpdateInteractor. Building the factory through create or the constructor
 * only stores references, so nothing is resolved until get is called.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractorModule_ProvideUpdateInteractorFactory implements Factory<IUpdateInteractor> {
  private final InteractorModule module;

  private final Provider<IUpdateRepository> updateRepositoryProvider;

  // Feeds the second argument of provideUpdateInteractor. Its field name says preference rather
  // than local preference, but it carries the ILocalPreferenceRepository binding.
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  public InteractorModule_ProvideUpdateInteractorFactory(InteractorModule module,
      Provider<IUpdateRepository> updateRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    // Stores the arguments as given, with no null checks.
    this.module = module;
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public IUpdateInteractor get() {
    // The update repository is resolved before the preference repository. An exception from either
    // provider stops the call before the module method runs.
    return provideUpdateInteractor(module, updateRepositoryProvider.get(), preferenceRepositoryProvider.get());
  }

  public static InteractorModule_ProvideUpdateInteractorFactory create(InteractorModule module,
      Provider<IUpdateRepository> updateRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    return new InteractorModule_ProvideUpdateInteractorFactory(module, updateRepositoryProvider, preferenceRepositoryProvider);
  }

  public static IUpdateInteractor provideUpdateInteractor(InteractorModule instance,
      IUpdateRepository updateRepository, ILocalPreferenceRepository preferenceRepository) {
    // Rejects a null result from the module with a NullPointerException, so get never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateInteractor(updateRepository, preferenceRepository));
  }
}
