/*
 * Supplies UpdateService to Dagger by passing the ApplicationContext from its provider to the
 * module's provideUpdateService method. get() resolves the context on every call and forwards it.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.update.UpdateService;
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
public final class ServicesModule_ProvideUpdateServiceFactory implements Factory<UpdateService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideUpdateServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdateService get() {
    return provideUpdateService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideUpdateServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideUpdateServiceFactory(module, contextProvider);
  }

  public static UpdateService provideUpdateService(ServicesModule instance,
      ApplicationContext context) {
    // A null return from the module becomes a NullPointerException. The factory keeps no value, so
    // repeated calls reach the module each time.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateService(context));
  }
}
