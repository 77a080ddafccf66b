/*
 * Supplies UpdateInteractor objects from two providers, an update repository and a local
 * preference repository. create() wraps the providers, and get() resolves both and passes them to
 * newInstance(). newInstance() calls the constructor, so every get() yields a new interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.update;

import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UpdateInteractor_Factory implements Factory<UpdateInteractor> {
  private final Provider<IUpdateRepository> updateRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private UpdateInteractor_Factory(Provider<IUpdateRepository> updateRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public UpdateInteractor get() {
    // The update repository is resolved before the preference repository. If the first provider
    // throws, the second is never asked.
    return newInstance(updateRepositoryProvider.get(), preferenceRepositoryProvider.get());
  }

  public static UpdateInteractor_Factory create(Provider<IUpdateRepository> updateRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    return new UpdateInteractor_Factory(updateRepositoryProvider, preferenceRepositoryProvider);
  }

  // Callable directly when both dependencies are already at hand. It adds no checks and passes
  // them straight to the UpdateInteractor constructor.
  public static UpdateInteractor newInstance(IUpdateRepository updateRepository,
      ILocalPreferenceRepository preferenceRepository) {
    return new UpdateInteractor(updateRepository, preferenceRepository);
  }
}
