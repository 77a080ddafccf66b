/*
 * Supplies IRdaPreferencesInteractor instances by passing an IRdaSettingsRepository, an
 * ILocalPreferenceRepository and an ILinkRepository to
 * InteractorModule.provideRdaPreferenceInteractor. The constructor or create stores the module
 * with one provider per dependency. Each get() resolves those providers in the order listed and
 * forwards the results to the static method, which calls the module. No result is kept, so each
 * get() builds afresh.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Records LogicScope for the container. The factory itself holds no instance between get() calls.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideRdaPreferenceInteractorFactory implements Factory<IRdaPreferencesInteractor> {
  private final InteractorModule module;

  /**
   * Despite its name, this provider yields an IRdaSettingsRepository. It is matched to the
   * module's first parameter by position alone.
   */
  private final Provider<IRdaSettingsRepository> rdaPreferenceRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<ILinkRepository> linkRepositoryProvider;

  public InteractorModule_ProvideRdaPreferenceInteractorFactory(InteractorModule module,
      Provider<IRdaSettingsRepository> rdaPreferenceRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILinkRepository> linkRepositoryProvider) {
    this.module = module;
    this.rdaPreferenceRepositoryProvider = rdaPreferenceRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.linkRepositoryProvider = linkRepositoryProvider;
  }

  @Override
  public IRdaPreferencesInteractor get() {
    // Arguments are evaluated left to right: settings, then local preferences, then links. All
    // three are obtained before the module method starts, and a failing provider prevents
    // construction.
    return provideRdaPreferenceInteractor(module, rdaPreferenceRepositoryProvider.get(), preferenceRepositoryProvider.get(), linkRepositoryProvider.get());
  }

  /**
   * The parameter order here must match the constructor's, because the three providers are passed
   * straight through by position.
   */
  public static InteractorModule_ProvideRdaPreferenceInteractorFactory create(InteractorModule module,
      Provider<IRdaSettingsRepository> rdaPreferenceRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILinkRepository> linkRepositoryProvider) {
    return new InteractorModule_ProvideRdaPreferenceInteractorFactory(module, rdaPreferenceRepositoryProvider, preferenceRepositoryProvider, linkRepositoryProvider);
  }

  /**
   * Usable without providers when the three repositories are already at hand.
   * checkNotNullFromProvides turns a null return from the module into a NullPointerException
   * instead of passing null on.
   */
  public static IRdaPreferencesInteractor provideRdaPreferenceInteractor(InteractorModule instance,
      IRdaSettingsRepository rdaPreferenceRepository,
      ILocalPreferenceRepository preferenceRepository, ILinkRepository linkRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRdaPreferenceInteractor(rdaPreferenceRepository, preferenceRepository, linkRepository));
  }
}
