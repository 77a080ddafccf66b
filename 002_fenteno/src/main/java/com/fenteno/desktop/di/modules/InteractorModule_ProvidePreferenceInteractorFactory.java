/*
 * Builds an ILocalPreferenceInteractor from one InteractorModule and four providers: the
 * application context, the local preference repository, the IRdaPreferenceRepository from the
 * com.fenteno.rda package, and the update repository. get resolves these in that order and passes
 * them to the static providePreferenceInteractor, which calls the module and rejects a null
 * result. No interactor is kept between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvidePreferenceInteractorFactory implements Factory<ILocalPreferenceInteractor> {
  private final InteractorModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

  private final Provider<IUpdateRepository> updateRepositoryProvider;

  /**
   * Only stores the references; a null provider shows up as a NullPointerException on the first
   * get, not here.
   */
  public InteractorModule_ProvidePreferenceInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<IUpdateRepository> updateRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.rdaPreferenceRepositoryProvider = rdaPreferenceRepositoryProvider;
    this.updateRepositoryProvider = updateRepositoryProvider;
  }

  @Override
  public ILocalPreferenceInteractor get() {
    // All four providers are read left to right on every call, so each get yields a fresh
    // interactor whenever the module builds a new one.
    return providePreferenceInteractor(module, contextProvider.get(), preferenceRepositoryProvider.get(), rdaPreferenceRepositoryProvider.get(), updateRepositoryProvider.get());
  }

  public static InteractorModule_ProvidePreferenceInteractorFactory create(
      InteractorModule module, Provider<ApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<IUpdateRepository> updateRepositoryProvider) {
    return new InteractorModule_ProvidePreferenceInteractorFactory(module, contextProvider, preferenceRepositoryProvider, rdaPreferenceRepositoryProvider, updateRepositoryProvider);
  }

  public static ILocalPreferenceInteractor providePreferenceInteractor(InteractorModule instance,
      ApplicationContext context, ILocalPreferenceRepository preferenceRepository,
      IRdaPreferenceRepository rdaPreferenceRepository, IUpdateRepository updateRepository) {
    // Throws NullPointerException if the module method returns null; otherwise the value is
    // returned as is.
    return Preconditions.checkNotNullFromProvides(instance.providePreferenceInteractor(context, preferenceRepository, rdaPreferenceRepository, updateRepository));
  }
}
