/*
 * Supplies LocalPreferenceInteractor objects through Dagger's Factory interface. create() stores
 * seven providers, one per constructor dependency. Each get() call pulls a value from every
 * provider and hands them to newInstance, which calls the interactor's constructor. The factory
 * keeps no instance, so each get() yields a new interactor. Whether the seven dependencies are
 * shared between interactors depends only on what the providers return.
 */
package com.fenteno.desktop.domain.domain.interactors.preference;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;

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
    "rawtypes"
})
public final class LocalPreferenceInteractor_Factory implements Factory<LocalPreferenceInteractor> {
  // Providers are queried only inside get(), never in the constructor, so a dependency is resolved
  // only when an interactor is actually requested; the seven fields match the seven constructor
  // parameters of LocalPreferenceInteractor one to one.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

  private final Provider<IUpdateRepository> updateRepositoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create() is the only way for other code to obtain a factory; providers are stored
  // without null checks, so a null provider shows up as a NullPointerException only at the first
  // get().
  private LocalPreferenceInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<IUpdateRepository> updateRepositoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.rdaPreferenceRepositoryProvider = rdaPreferenceRepositoryProvider;
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public LocalPreferenceInteractor get() {
    // Java evaluates these arguments left to right, so the context provider is asked first and the
    // log service provider last; if any provider throws, the later ones are not called and no
    // interactor is built.
    return newInstance(
        contextProvider.get(),
        preferenceRepositoryProvider.get(),
        endpointRepositoryProvider.get(),
        rdaPreferenceRepositoryProvider.get(),
        updateRepositoryProvider.get(),
        localeServiceProvider.get(),
        logServiceProvider.get());
  }

  public static LocalPreferenceInteractor_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<IUpdateRepository> updateRepositoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new LocalPreferenceInteractor_Factory(contextProvider, preferenceRepositoryProvider, endpointRepositoryProvider, rdaPreferenceRepositoryProvider, updateRepositoryProvider, localeServiceProvider, logServiceProvider);
  }

  // Builds from ready dependencies with no provider involved, so callers that already hold the
  // seven objects can skip the factory; get() also routes through here, so both paths share this
  // one constructor call.
  public static LocalPreferenceInteractor newInstance(IApplicationContext context,
      ILocalPreferenceRepository preferenceRepository, IEndpointRepository endpointRepository,
      IRdaPreferenceRepository rdaPreferenceRepository, IUpdateRepository updateRepository,
      ILocale localeService, ILogService logService) {
    return new LocalPreferenceInteractor(context, preferenceRepository, endpointRepository, rdaPreferenceRepository, updateRepository, localeService, logService);
  }
}
