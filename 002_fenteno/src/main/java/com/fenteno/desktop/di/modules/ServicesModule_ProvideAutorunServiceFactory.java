/*
 * Supplies IAutorunService: on each get it reads the ApplicationContext provider and calls the
 * module's provideAutorunService with that context. The Singleton scope is kept as metadata only
 * and get stores nothing, so repeated get calls run the module method again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.IAutorunService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideAutorunServiceFactory implements Factory<IAutorunService> {
  private final ServicesModule module;

  // This is held as a provider rather than as a context value, so the context is resolved when get
  // runs, not when the factory is built.
  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideAutorunServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IAutorunService get() {
    return provideAutorunService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideAutorunServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideAutorunServiceFactory(module, contextProvider);
  }

  public static IAutorunService provideAutorunService(ServicesModule instance,
      ApplicationContext context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAutorunService(context));
  }
}
