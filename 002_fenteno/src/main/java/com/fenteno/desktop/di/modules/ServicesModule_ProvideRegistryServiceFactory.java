/*
 * Supplies RegistryService to Dagger by passing the ApplicationContext from its provider to the
 * module's provideRegistryService method. get() resolves the context on each call and forwards it
 * to the static method, which rejects a null result.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.registry.RegistryService;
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
public final class ServicesModule_ProvideRegistryServiceFactory implements Factory<RegistryService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideRegistryServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistryService get() {
    return provideRegistryService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideRegistryServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideRegistryServiceFactory(module, contextProvider);
  }

  public static RegistryService provideRegistryService(ServicesModule instance,
      ApplicationContext context) {
    // A null return from the module becomes a NullPointerException here. This factory caches
    // nothing itself.
    return Preconditions.checkNotNullFromProvides(instance.provideRegistryService(context));
  }
}
