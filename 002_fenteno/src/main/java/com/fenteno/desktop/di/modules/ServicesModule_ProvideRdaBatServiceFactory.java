/*
 * Supplies an IRdaBatService by passing the ApplicationContext from its provider into the module's
 * provideRdaBatService. It follows the same single-context shape as the autorun, link, database
 * and copy scripts bindings. get delegates to the static provideRdaBatService, so static callers
 * and factory users share one null check.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.services.IRdaBatService;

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
public final class ServicesModule_ProvideRdaBatServiceFactory implements Factory<IRdaBatService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideRdaBatServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IRdaBatService get() {
    // The context lookup happens on every get call, and the Singleton scope recorded above does
    // not make this class reuse an earlier result.
    return provideRdaBatService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideRdaBatServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideRdaBatServiceFactory(module, contextProvider);
  }

  public static IRdaBatService provideRdaBatService(ServicesModule instance,
      ApplicationContext context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRdaBatService(context));
  }
}
