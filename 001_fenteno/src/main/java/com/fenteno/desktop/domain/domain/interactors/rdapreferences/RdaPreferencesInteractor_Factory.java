/*
 * Builds RdaPreferencesInteractor instances for Dagger from three providers: an RDA settings
 * repository, a local preference repository and a link repository. A graph obtains the factory
 * once through create, keeps it, and calls get whenever the interactor is needed. Each get pulls
 * one value from every provider and hands them to newInstance, which runs the constructor.
 */
package com.fenteno.desktop.domain.domain.interactors.rdapreferences;

import com.fenteno.desktop.core.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.rdapreferences.IRdaSettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope and qualifier metadata mark the binding as unscoped and unqualified, so nothing
 * here caches the result and every get call builds a new interactor.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RdaPreferencesInteractor_Factory implements Factory<RdaPreferencesInteractor> {
  private final Provider<IRdaSettingsRepository> rdaPreferencesRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<ILinkRepository> linkRepositoryProvider;

  // Private, so instances come only through create; the providers are stored without null checks,
  // so a null one fails only when get first runs.
  private RdaPreferencesInteractor_Factory(
      Provider<IRdaSettingsRepository> rdaPreferencesRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILinkRepository> linkRepositoryProvider) {
    this.rdaPreferencesRepositoryProvider = rdaPreferencesRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.linkRepositoryProvider = linkRepositoryProvider;
  }

  @Override
  public RdaPreferencesInteractor get() {
    // Providers are queried left to right in constructor order, once per call; whether the
    // repositories are shared between interactors depends on their own bindings.
    return newInstance(rdaPreferencesRepositoryProvider.get(), preferenceRepositoryProvider.get(), linkRepositoryProvider.get());
  }

  public static RdaPreferencesInteractor_Factory create(
      Provider<IRdaSettingsRepository> rdaPreferencesRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILinkRepository> linkRepositoryProvider) {
    return new RdaPreferencesInteractor_Factory(rdaPreferencesRepositoryProvider, preferenceRepositoryProvider, linkRepositoryProvider);
  }

  // Static path that skips the providers, for callers that already hold all three repositories.
  public static RdaPreferencesInteractor newInstance(IRdaSettingsRepository rdaPreferencesRepository,
      ILocalPreferenceRepository preferenceRepository, ILinkRepository linkRepository) {
    return new RdaPreferencesInteractor(rdaPreferencesRepository, preferenceRepository, linkRepository);
  }
}
